/*
 * Hides the soft keyboard when Enter is pressed in the album search field. Only the key-down of
 * Enter is handled.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFieldKeyListener implements View.OnKeyListener {
    /**
     * owning activity
     */
    final ActivityMyLibraryAlbum activity;

    /**
     * Parameterized constructor
     * @param myLibraryAlbum owning activity
     */
    SearchFieldKeyListener(ActivityMyLibraryAlbum myLibraryAlbum) {
        activity = myLibraryAlbum;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter counts, so the key-up of the same press falls through and
        // returns false.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
            // Hide the soft keyboard on enter key press
            imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
            // Returning true consumes the key-down of Enter.
            return true;
        } else {
            // Other keys and actions are left unconsumed and reach the field's normal handling.
            return false;
        }
    }
}
