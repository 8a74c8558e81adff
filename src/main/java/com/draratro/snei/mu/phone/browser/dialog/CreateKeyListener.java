/*
 * Lets the Enter key create the playlist the way the OK button does. On key down with text that is
 * not blank, it stores the name, queues a create action, records the download choice, hides the
 * keyboard, formats the messages and closes the dialog. No analytics event is sent on this path.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistCreateActionItem;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CreateKeyListener implements DialogInterface.OnKeyListener {
	final PlaylistNameDialog owner;
	final EditText input;
	final CheckBox checkBox;
	
	CreateKeyListener( PlaylistNameDialog owner, EditText input, CheckBox checkBox ) {
		this.owner = owner;
		this.input = input;
		this.checkBox = checkBox;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// "\\s*" matches the whole text only when it is empty or all whitespace: "" and "  " count
		// as empty, " a" does not.
		Pattern pattern = Pattern.compile( "\\s*", Pattern.UNICODE_CASE );
		Matcher matcher = pattern.matcher( input.getText() );
		boolean isEmpty = matcher.matches();
		// Checking ACTION_DOWN acts once per press, since the key-up event for the same press
		// fails this test.
		if ( (keyCode == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (isEmpty != true) ) {
			
			owner.newPlaylistName = input.getText().toString();
			final PlaylistCreateActionItem createActionItem = new PlaylistCreateActionItem( owner.newPlaylistName );
			
				owner.runAddAction(createActionItem);
			
			
			if( checkBox.isChecked() ) {
				Logger.debug( "#### Create PL Download needed Key" );
				owner.downloadNeeded = true;
			}
			if( owner.inputMethodManager != null ) {
				owner.inputMethodManager.hideSoftInputFromWindow( input.getWindowToken(), 0 );
			}
			// Uses the add-success string, where the OK button path uses the created-playlist
			// string.
			owner.successMessage = String.format( owner.context.getString(R.string.ADD_TO_PLAYLIST_SUCCESS_TXT), owner.newPlaylistName );
			owner.failureMessage = String.format( owner.context.getString(R.string.ADD_TO_PLAYLIST_FAILED_TXT), owner.newPlaylistName );
			// An AlertDialog closes by itself after a button click, but not after a key, so this
			// path has to dismiss it here.
			dialog.dismiss();
		}
		// Returns false for every key, including a handled Enter, so the dialog's default key
		// handling still runs.
		return false;
	}
}
