/*
 * Triggers saving the credentials and signing in when the keyboard's Done action fires.
 */
package com.draratro.snei.mu.phone.startup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener
{
  final OnlineLaunchActivity activity;

  SubmitEditorActionListener(final OnlineLaunchActivity activity)
  {
    this.activity = activity;
  }

  public boolean onEditorAction(final TextView v, final int actionId,
    final KeyEvent event)
  {
    final boolean retVal;
    // Done is reported as handled; any other action returns false, so the default editor handling
    // runs.
    if (actionId == EditorInfo.IME_ACTION_DONE)
    {
      this.activity.saveCredentialsAndSignIn();
      retVal = true;
    }
    else
    {
      retVal = false;
    }
    return retVal;
  }
};
