/*
 * Enter-key handler for the rename dialog that does the same work as the rename button without a
 * click. It queues a PlaylistRenameActionItem with the typed name and clears cached playlist data.
 * It then records the checkbox choice in itemsById, hides the keyboard and dismisses the dialog,
 * but it does not disable the list.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistRenameActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

import java.util.regex.Pattern;

class RenameTrackKeyListener implements OnKeyListener {
	final ActivityMyLibraryPlayListTrack activity;
	final EditText input;
	final CheckBox checkBox;
	final PrefetchUtil.PrefetchStatus status;
	final PlaylistItem trackData;
	
	RenameTrackKeyListener(ActivityMyLibraryPlayListTrack activity, EditText input, 
			CheckBox checkBox, PrefetchUtil.PrefetchStatus status, PlaylistItem trackData) {
		this.activity = activity;
		this.input = input;
		this.checkBox = checkBox;
		this.status = status;
		this.trackData = trackData;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    // The blank check runs on every key event, before the key code is examined; text made only
	    // of spaces counts as blank.
	    boolean matchFound = Pattern.compile("\\s*").matcher(input.getText()).matches();
		// Only an Enter key-down with non-blank text renames, so the matching key-up and other
		// keys fall through untouched.
		if((keyCode ==  KeyEvent.KEYCODE_ENTER) && 
				(event.getAction() == KeyEvent.ACTION_DOWN) && 
				!matchFound) {
			
			// The rename targets the activity's selectedItem GUID, while the map updates below use
			// this listener's trackData GUID.
			ActionItem actionItem = new PlaylistRenameActionItem(
					activity.selectedItem.getGuid(), input.getText().toString());
			// Caches are cleared before the rename is queued, as on the rename button.
			ContentCache contentCache = ContentCache.getInstance(activity.getApplication());
			if (contentCache != null) {
				contentCache.clearPlaylistCaches();
			}
			activity.executeAction(actionItem);
			
			// Uses the same rule as the rename button: entries go true or false when the checkbox
			// disagrees with the NOT_AVAILABLE, QUEUED_FOR_UNPREFETCHING or IN_PROGRESS_UNPREFETCH
			// group, and are removed when they agree.
			if (activity.itemsById != null) {
				if (checkBox.isChecked()) {
					if (status.equals(PrefetchStatus.NOT_AVAILABLE) 
							|| status.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING) 
							|| status.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) { 
						activity.itemsById.put(trackData.getGuid(), true);
					}
					else {
						activity.itemsById.remove(trackData.getGuid());
					}
				}
				else {
					if (status.equals(PrefetchStatus.NOT_AVAILABLE) 
							|| status.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING) 
							|| status.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
						activity.itemsById.remove(trackData.getGuid());
					}
					else {
						activity.itemsById.put(trackData.getGuid(), false);
					}
				}
			}
			
			//Dismiss Keyboard After Rename
			if(activity.imm != null){
				activity.imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			}
			dialog.dismiss();				
		}
		// Returns false in every case, so the dialog's normal key handling still runs after a
		// rename.
		return false;
	}	
}
