/*
 * On each touch of the album search field, it enables the field, makes it focusable and forces the
 * soft keyboard open.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFieldTouchListener implements View.OnTouchListener {
    /**
     * owning activity
     */
    final ActivityMyLibraryAlbum activity;

    /**
     * Parameterized constructor
     * @param myLibraryAlbum owning activity
     */
    SearchFieldTouchListener(ActivityMyLibraryAlbum myLibraryAlbum) {
        activity = myLibraryAlbum;
    }
    public boolean onTouch(View view, MotionEvent event) {
        // The field is enabled and made focusable on every touch, whatever its earlier state.
        activity.searchEditText.setEnabled(true);
        
        activity.searchEditText.setFocusable(true);
        
        activity.searchEditText.setFocusableInTouchMode(true);
        
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though the touch came through a listener, not a
        // focus change.
        inputMethodManager.showSoftInput(activity.searchEditText,InputMethodManager.SHOW_FORCED);
        
        // Returning false leaves the touch unconsumed, so the field still gets its normal touch
        // handling.
        return false;
    }
}
