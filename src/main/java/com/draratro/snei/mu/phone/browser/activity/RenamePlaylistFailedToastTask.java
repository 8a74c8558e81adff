/*
 * Runnable posted to the activity's handler when a playlist rename fails; it shows a short toast
 * built from a format string and the selected item's name.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * For UI Runnable of TPL listener for RenamePlaylist
 */
class RenamePlaylistFailedToastTask implements Runnable{
    final MyLibraryPlayListActionProgressListener  listener ;
    RenamePlaylistFailedToastTask(MyLibraryPlayListActionProgressListener listener){
	this.listener = listener;
	
    }
    
    @Override
    public void run() {
	// The name comes from selectedItem when the task runs, and the context is the value returned
	// by refreshNpStatus.
	Toast.makeText(listener.activity.refreshNpStatus(), 	
		 	      String.format(listener.activity.getString(R.string.RENAME_PLAYLIST_FAILED_TXT),
		 		      listener.activity.selectedItem.getName()), Toast.LENGTH_SHORT).show();
    }
    
    
}
