package com.draratro.snei.mu.phone.browser.activity;

/**
 * Refreshes the playlist view after a processed action
 */
class RefreshAfterActionTask implements Runnable{
    final MyLibraryPlayListActionProgressListener listener;
    RefreshAfterActionTask(MyLibraryPlayListActionProgressListener listener){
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
