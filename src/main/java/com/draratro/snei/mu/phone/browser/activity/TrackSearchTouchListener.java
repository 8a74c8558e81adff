/*
 * On any touch, makes the owner's search field enabled and focusable in touch mode and forces the
 * soft keyboard up for it.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Track search touch listener.
 */
class TrackSearchTouchListener implements View.OnTouchListener {
	final ActivityMyLibraryTrack owner;

	TrackSearchTouchListener(final ActivityMyLibraryTrack owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.owner.searchField.setEnabled(true);
		this.owner.searchField.setFocusable(true);
		this.owner.searchField.setFocusableInTouchMode(true);

		InputMethodManager imm = (InputMethodManager) this.owner
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this.owner.searchField, InputMethodManager.SHOW_FORCED);
		// Returning false leaves the event unconsumed, so the touched view's own handling, such as
		// focus and cursor placement, still runs.
		return false;
	}
}
