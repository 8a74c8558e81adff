/*
 * Runnable posted to the activity's handler when a playlist create action fails; it shows a short
 * toast built from a format string and the selected item's name.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * For inner Runnable of TPL listener for Create Playlist
 */
class CreatePlaylistFailedToastTask implements Runnable{
    final MyLibraryPlayListActionProgressListener  listener;
    CreatePlaylistFailedToastTask(MyLibraryPlayListActionProgressListener listener){
	this.listener = listener;
    }
    
    @Override
    public void run() {
	// selectedItem is read when the task runs, not when it is posted, and the value returned by
	// refreshNpStatus serves as the toast context.
	Toast.makeText(listener.activity.refreshNpStatus(), String.format(listener.activity.getString(R.string.CREAT_TO_PLAYLIST_FAILED_TXT), 
		listener.activity.selectedItem.getName()), Toast.LENGTH_SHORT).show();
    }
    
    
}
