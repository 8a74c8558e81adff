package com.draratro.snei.mu.phone.browser.activity;

/**
 * Helper task for running library operations
 */
class LibraryStartupTask implements Runnable{
	/**
	 * Assumes owner.activity is an ActivityMyLibraryBase. The cast in run throws otherwise.
	 */
	private final MyLibraryBasePlaylistCreateListener owner;
	
	LibraryStartupTask(MyLibraryBasePlaylistCreateListener o){
		this.owner = o;
	}
	
	/**
	 * Sets the application context on playlistHandler before showing it.
	 */
	@Override
	public void run() {
		((ActivityMyLibraryBase) owner.activity).playlistHandler.setContext(this.owner.activity.getApplicationContext());
		((ActivityMyLibraryBase) owner.activity).playlistHandler.show2();
	}

}
