package com.draratro.snei.mu.phone.browser.activity;

/**
 * Refreshes the playlist view after a processed action
 */
class RefreshAfterActionTask implements Runnable{
    final PlaylistActionProgressListener2 listener;
    RefreshAfterActionTask(PlaylistActionProgressListener2 listener){
	this.listener = listener;
    }
    
    /**
     * Posted after each processed action; the refresh goes through refresh.
     */
    @Override
    public void run() {
	listener.activity.refresh();	
    }
    
    
}
