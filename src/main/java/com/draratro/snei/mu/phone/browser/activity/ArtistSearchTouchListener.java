/*
 * Makes the artist search field editable whenever it is touched and opens the soft keyboard for
 * it, leaving the touch itself to the field.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ArtistSearchTouchListener implements View.OnTouchListener {
    /**
     * owning activity
     */
    final ActivityMyLibraryArtist activity;

    /**
     * Parameterized constructor
     * @param myLibraryArtist owning activity
     */
    ArtistSearchTouchListener(ActivityMyLibraryArtist myLibraryArtist) {
        activity = myLibraryArtist;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // These run on every touch, so the field becomes editable and focusable even if it was
        // disabled earlier.
        activity.searchEditText.setEnabled(true);
        
        activity.searchEditText.setFocusable(true);
        
        activity.searchEditText.setFocusableInTouchMode(true);
        
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until hidden explicitly, as ArtistSearchKeyListener
        // does on Enter.
        inputMethodManager.showSoftInput(activity.searchEditText,InputMethodManager.SHOW_FORCED);
        
        // False leaves the event unconsumed, so the field still handles the touch itself.
        return false;
    }}
