/*
 * Keeps the OK button of the name dialog enabled only while the field holds some text that is not
 * whitespace, checking the whole text again after each change.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PlaylistNameWatcher implements TextWatcher {
	final PlaylistNameDialog owner;
	
	PlaylistNameWatcher( PlaylistNameDialog owner ) {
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
		// Example: "" or "   " disables the button, and "a b" enables it.
		Pattern pattern = Pattern.compile( "\\s*", Pattern.UNICODE_CASE );
		Matcher matcher = pattern.matcher( s.toString() );
		boolean isEmpty = matcher.matches();
		if( isEmpty == true ) {
			// renameDialog must already be built and shown, because getButton returns null until
			// the dialog's buttons exist.
			owner.renameDialog.getButton( DialogInterface.BUTTON_POSITIVE ).setEnabled( false );
		} else {
			owner.renameDialog.getButton( DialogInterface.BUTTON_POSITIVE ).setEnabled( true );
		}
	}
}
