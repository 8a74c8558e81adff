/*
 * Runnable posted to the activity's handler when a playlist delete succeeds. It shows a short
 * fixed success toast, using the value returned by refreshNpStatus as context.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * For UI Runnable of TPL listener for DeletePlaylist
 */
class DeletePlaylistSuccessToastTask implements Runnable{
    final MyLibraryPlayListActionProgressListener  listener;
    DeletePlaylistSuccessToastTask(MyLibraryPlayListActionProgressListener listener){
	this.listener = listener;
    }
    
    @Override
    public void run() {
	Toast.makeText(listener.activity.refreshNpStatus(), R.string.DELETE_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT).show();
    }
    
    
}
