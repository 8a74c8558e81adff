package com.draratro.snei.mu.phone.browser.activity;

/**
 * Refresh task to be run on UI thread
 */
class RefreshPlaylistsTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	RefreshPlaylistsTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	/**
	 * The refresh is done through the activity's refresh.
	 */
	@Override
	public void run() {
		activity.refresh(); 
	}
	
}
