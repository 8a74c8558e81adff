/*
 * Checks the playlist name again on every edit and switches the dialog's positive button from the
 * result; only onTextChanged does any work.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

/**
 * Keeps the rename dialog's OK button disabled while the name is empty or whitespace only.
 */
class RenameTextWatcher implements TextWatcher {
	final RenamePlaylistDialog owner;

	RenameTextWatcher(RenamePlaylistDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// matches() with \s* needs the whole text to be whitespace, so "" and "   " count as empty
		// while " a" does not.
		boolean isEmpty = Pattern.compile("\\s*").matcher(s.toString()).matches();
		// owner.dialog must be set and its positive button must exist whenever the text changes,
		// or this line throws.
		owner.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!isEmpty);
	}
}
