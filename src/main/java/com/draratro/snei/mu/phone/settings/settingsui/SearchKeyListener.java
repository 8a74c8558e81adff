package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog event proxy: prevents event bubbling up if the 'Search' key is pressed.
 */
class SearchKeyListener implements DialogInterface.OnKeyListener {
	final SettingsActivity activity;

	SearchKeyListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		final boolean result;

		// Returning true consumes the Search key so it does not reach the activity; all other keys
		// pass through.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			result = true;
			break;

		default:
			result = false;
			break;
		}
		return result;
	}
}
