package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Track search key listener.
 */
class TrackSearchKeyListener implements View.OnKeyListener {
	final ActivityMyLibraryTrack owner;

	TrackSearchKeyListener(final ActivityMyLibraryTrack owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// If the event is a key-down event on the "enter" button
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) this.owner
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Only Enter on key-down hides the keyboard. Key-up and other keys return false and
			// pass through.
			imm.hideSoftInputFromWindow(this.owner.searchField.getWindowToken(), 0);
			// Consumes Enter so the field does not act on it further.
			return true;
		}
		return false;
	}
}
