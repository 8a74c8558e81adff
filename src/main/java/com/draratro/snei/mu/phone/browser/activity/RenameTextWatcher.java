/*
 * Text watcher for the rename field that keeps the dialog's positive button enabled only while the
 * entered name contains a non-whitespace character.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

class RenameTextWatcher implements TextWatcher {
	final ActivityMyLibraryPlayListTrack activity;
	final AlertDialog dialog;
	
	RenameTextWatcher(ActivityMyLibraryPlayListTrack activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		//unused
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, 
			int count, int after) {
		//unused
	}

	@Override
	public void onTextChanged(CharSequence s, int start, 
			int before, int count) {
		// \s* with matches() must consume the whole text, so "   " disables the button while " a "
		// enables it; the pattern is recompiled on every change.
		if(Pattern.compile("\\s*").matcher(s.toString()).matches()) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		} else { 
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		}
	}
}
