package com.draratro.snei.mu.phone.browser.activity;

/**
 * Helper task for running library operations
 */
class LibraryStartupTask implements Runnable{
	private final MyLibraryBasePlaylistCreateListener owner;
	
	LibraryStartupTask(MyLibraryBasePlaylistCreateListener o){
		this.owner = o;
	}
	
	/**
	 * Sets the application context on playlistHandler before showing it.
	 */
	@Override
	public void run() {
		owner.activity.playlistHandler.setContext(this.owner.activity.getApplicationContext());
		owner.activity.playlistHandler.showPlaylistSelection();
	}

}
