/*
 * Keeps the dialog's positive button disabled while the typed playlist name holds only whitespace;
 * only onTextChanged does any work.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PlaylistNameWatcher implements TextWatcher {
	final ActivityMyLibraryPlayList activity;
	final AlertDialog dialog;

	PlaylistNameWatcher(ActivityMyLibraryPlayList activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog   = dialog;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String p = "\\s*"; // blank only regex

		// Recompiled on every keystroke.
		Pattern pattern = Pattern.compile(p);
		Matcher matcher = pattern.matcher(s.toString());
		// matches() needs the whole text to fit the pattern: "" and "   " disable the button,
		// while " a" enables it.
		if (matcher.matches()) { // if the name is composed of only blank
			// characters
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		} else {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
		}

	}
}
