/*
 * Moves focus to the password field when the keyboard's Next action fires, and reports the event
 * as handled.
 */
package com.draratro.snei.mu.phone.startup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FocusNextEditorListener implements TextView.OnEditorActionListener
{
  final OnlineLaunchActivity activity;

  FocusNextEditorListener(final OnlineLaunchActivity activity)
  {
    this.activity = activity;
  }

  public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
  {
    final boolean retVal;
    if (actionId == EditorInfo.IME_ACTION_NEXT)
    {
      this.activity.mPasswordField.requestFocus();
      retVal = true;
    }
    else
    {
      // Any other action returns false, so the default editor handling still runs.
      retVal = false;
    }
    return retVal;
  }
};
