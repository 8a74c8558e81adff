/*
 * Lets Enter in the rename dialog perform the rename. On key-down of Enter with a non-blank name,
 * it queues the rename and clears the playlist caches. It records the prefetch choice in
 * pendingItems the same way as RenamePlaylistClickListener, then hides the keyboard, shows a
 * success toast and dismisses the dialog. Unlike the OK path it does not disable the list view.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistRenameActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Key listener that renames the playlist on Enter and hides the keyboard
 *
 */
class RenamePlaylistKeyListener implements DialogInterface.OnKeyListener{
	final ActivityMyLibraryPlayList activity;
	final EditText nameField;
	final CheckBox prefetchBox;
	final PrefetchUtil.PrefetchStatus prefetchStatus;
	
	RenamePlaylistKeyListener(final ActivityMyLibraryPlayList activity, final EditText nameField,
				final CheckBox prefetchBox, final PrefetchUtil.PrefetchStatus prefetchStatus)
	{
		this.activity = activity;
		this.nameField = nameField;
		this.prefetchBox = prefetchBox;
		this.prefetchStatus = prefetchStatus; 
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// With matches(), \s* is true for an empty field or for one holding only whitespace: "  "
		// counts as blank, while "a b" does not.
		Pattern pattern = Pattern.compile("\\s*");
		Matcher matcher = pattern.matcher(nameField.getText());
		boolean isStringBlank = matcher.matches();

		// Only ACTION_DOWN acts, so the key-up of the same press passes through without a second
		// rename.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && !isStringBlank) {
		    
		    PlaylistRenameActionItem rename_action_item = new PlaylistRenameActionItem(activity.selectedItem.getGuid(), nameField.getText().toString());
		    
		   if(prefetchBox.isChecked()){
			   
		   }
		    
		    // The playlist caches are cleared as on the OK path; the list view stays enabled.
		    ContentCache cache = ContentCache.getInstance(activity.getApplication());
		    
		    if (cache != null) {
			cache.clearPlaylistCaches();
		    }
		    
		    activity.queueAction(rename_action_item); 
		    if(prefetchBox.isChecked()){
		    	// Same mapping as the OK path: checked with NOT_AVAILABLE stores true, and
		    	// unchecked with an available status stores false.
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
		    if(activity.inputMethodManager!= null){
		    	activity.inputMethodManager.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
		    }
		    
		    // The success toast appears when the rename is queued, before any result arrives.
		    Toast.makeText(activity, R.string.RENAME_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT).show();
		    dialog.dismiss();	
		}
		// Returning false even after handling leaves the key unconsumed, so the dialog's default
		// key handling still runs.
		return false;
	}
}
