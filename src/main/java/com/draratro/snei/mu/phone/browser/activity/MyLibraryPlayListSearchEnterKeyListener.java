/*
 * Key handler used with the activity's searchEditText, whose window token tells the input method
 * manager which keyboard to close.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MyLibraryPlayListSearchEnterKeyListener implements View.OnKeyListener { // Hides the soft
                                                        // keyboard when Enter
                                                        // is pressed.

  final ActivityMyLibraryPlayList activity;

  MyLibraryPlayListSearchEnterKeyListener(ActivityMyLibraryPlayList activity) {
    this.activity = activity;
  }

  public boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean retvalue = false;
    if ((event.getAction() == KeyEvent.ACTION_DOWN)
        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
      InputMethodManager imm = (InputMethodManager) (activity
          .getSystemService(Context.INPUT_METHOD_SERVICE));
      imm.hideSoftInputFromWindow(activity.searchEditText
          .getWindowToken(), 0);
      // Only Enter's key-down is consumed. Its key-up and every other key return false and reach
      // the view's default handling, so typed characters still arrive.
      retvalue = true;
    }
    return retvalue;
  }
}
