/*
 * Runnable posted to the activity's handler when a playlist delete fails; it shows a short toast
 * built from a format string and the selected item's name.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * For UI Runnable of TPL listener for DeletePlaylist
 */
class DeletePlaylistFailedToastTask implements Runnable{
   final MyLibraryPlayListActionProgressListener  listener;
   DeletePlaylistFailedToastTask(MyLibraryPlayListActionProgressListener listener){
       this.listener = listener;
   }
    
    @Override
    public void run() {
	// The name is read when the task runs, and refreshNpStatus supplies the toast context.
	Toast.makeText(listener.activity.refreshNpStatus(), String.format(listener.activity.getString(R.string.DELETE_PLAYLIST_FAILED_TXT),
	 		      listener.activity.selectedItem.getName()), Toast.LENGTH_SHORT).show();
    }
    
    
}
