/*
 * Handles OK on the rename dialog. It queues a rename of the selected playlist to the typed name
 * and clears the playlist caches. It records in pendingItems whether the playlist should later be
 * prefetched or unprefetched, then disables the list view and hides the keyboard.
 * MyLibraryPlayListActionProgressListener reads the pendingItems entry when the rename completes.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistRenameActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

/**
 * Positive button listener for Rename playlist dialog
 * 
 */
class RenamePlaylistClickListener implements DialogInterface.OnClickListener{
	final ActivityMyLibraryPlayList activity;
	final EditText nameField;
	final CheckBox prefetchBox;
	/**
	 * The status is captured when the listener is built and is not re-read on click.
	 */
	final PrefetchUtil.PrefetchStatus prefetchStatus;
	
	RenamePlaylistClickListener(ActivityMyLibraryPlayList activity, EditText nameField
								,CheckBox prefetchBox, PrefetchUtil.PrefetchStatus prefetchStatus){
			this.activity = activity;
			this.nameField = nameField;
			this.prefetchBox = prefetchBox;
			this.prefetchStatus = prefetchStatus;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    PlaylistRenameActionItem rename_action_item = new PlaylistRenameActionItem(activity.selectedItem.getGuid(), nameField.getText().toString());
	                          
	    // The playlist caches are cleared. A null cache is skipped.
	    ContentCache cache = ContentCache.getInstance(activity.getApplication());
	    
	    if (cache != null) {
		cache.clearPlaylistCaches();
	    }
	
	    activity.queueAction(rename_action_item);
	      
	    // Only a change is recorded. A checked box with NOT_AVAILABLE stores true, which means
	    // prefetch. A checked box with a status outside the three listed ones removes the entry.
	    // An unchecked box with such a status stores false, which means unprefetch.
	    if(prefetchBox.isChecked()){
		if(prefetchStatus.equals(PrefetchUtil.PrefetchStatus.NOT_AVAILABLE)
		     || prefetchStatus.equals(PrefetchUtil.PrefetchStatus.QUEUED_FOR_UNPREFETCHING) ||
		     prefetchStatus.equals(PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH)){
		    activity.pendingItems.put(activity.selectedItem.getGuid(), true);
		} else{
		    activity.pendingItems.remove(activity.selectedItem.getGuid());
		}
	    }else{
		if(prefetchStatus.equals(PrefetchUtil.PrefetchStatus.NOT_AVAILABLE)
		     || prefetchStatus.equals(PrefetchUtil.PrefetchStatus.QUEUED_FOR_UNPREFETCHING) ||
		     prefetchStatus.equals(PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH)){
		    activity.pendingItems.remove(activity.selectedItem.getGuid());
		} else{
		    activity.pendingItems.put(activity.selectedItem.getGuid(), false);
		}
	    }
	    // runOnUiThread runs the task at once when called on the UI thread; otherwise it is
	    // posted.
	    activity.runOnUiThread(new DisableListViewAfterRenameTask(this));
	    // The keyboard is hidden only when the activity holds an input method manager.
	    if(activity.inputMethodManager != null){
		activity.inputMethodManager.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
	    }

	}
}
