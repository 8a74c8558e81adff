package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * For UI Runnable of TPL listener for RenamePlaylist
 */
class RenamePlaylistSuccessToastTask implements Runnable{
    final MyLibraryPlayListActionProgressListener  listener;
    RenamePlaylistSuccessToastTask(MyLibraryPlayListActionProgressListener listener){
	this.listener = listener;
    }
    
    /**
     * Uses the activity itself as context. The other playlist toasts here use refreshNpStatus.
     */
    @Override
    public void run() {
	Toast.makeText(listener.activity, R.string.RENAME_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT).show();
    }
    
    
}
