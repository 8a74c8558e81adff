/*
 * Handles the Cancel button of the playlist name dialog by hiding the soft keyboard from the name
 * field, but only when both the owner's shared input manager and the field exist.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

class CancelClickListener implements DialogInterface.OnClickListener {
	final PlaylistNameDialog owner;
	final EditText input;
	
	CancelClickListener( PlaylistNameDialog owner, EditText input ) {
		this.owner = owner;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if( owner.inputMethodManager != null && input != null ) {
			owner.inputMethodManager.hideSoftInputFromWindow( input.getWindowToken(), 0 );
		}
	}
}
