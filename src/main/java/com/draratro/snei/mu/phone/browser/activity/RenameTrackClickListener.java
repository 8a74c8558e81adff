/*
 * Positive-button handler for the rename dialog: it queues a PlaylistRenameActionItem with the
 * field's text after clearing cached playlist data, then records the download checkbox choice for
 * the item in the activity's itemsById map. Finally it disables the list and hides the soft
 * keyboard.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistRenameActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

class RenameTrackClickListener implements OnClickListener {
	final ActivityMyLibraryPlayListTrack activity;
	final PlaylistItem trackData;
	final EditText nameField;
	final CheckBox checkBox;
	final PrefetchUtil.PrefetchStatus status;

	RenameTrackClickListener(ActivityMyLibraryPlayListTrack activity, PlaylistItem trackData, 
			EditText nameField, CheckBox checkBox, PrefetchUtil.PrefetchStatus status) {
		this.activity = activity;
		this.trackData = trackData;
		this.nameField = nameField;
		this.checkBox = checkBox;
		this.status = status;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The new name is taken exactly as typed, with no trimming; the positive button is enabled
		// only for text that is not all whitespace.
		ActionItem actionItem = new PlaylistRenameActionItem(
				trackData.getGuid(), nameField.getText().toString());
		
		ContentCache contentCache = ContentCache.getInstance(activity.getApplication());
		if (contentCache != null) {
			contentCache.clearPlaylistCaches();
		}
		activity.executeAction(actionItem);
		
		// NOT_AVAILABLE, QUEUED_FOR_UNPREFETCHING and IN_PROGRESS_UNPREFETCH form one group. An
		// entry is written only when the checkbox disagrees with the group: checked with a grouped
		// status stores true, unchecked with any other status stores false, and agreement removes
		// the GUID. For example, NOT_AVAILABLE plus checked gives true, and COMPLETELY_PREFETCHED
		// plus unchecked gives false. A null map skips this step.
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
		
		// List input is turned off after the rename is queued; this handler does not turn it back
		// on.
		ListView lst = (ListView) activity.findViewById(R.id.listView);
		lst.setEnabled(false);
		
		//Dismiss Keyboard after Updating Rename
		if(activity.imm != null){
			activity.imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
		}
	}
}
