package com.draratro.snei.mu.phone.browser.activity;

class RefreshPlaylistRunnable implements Runnable {
	final PlaylistActionListener owner;

	RefreshPlaylistRunnable(
			PlaylistActionListener listener) {
		super();
		owner = listener;
	}

	/**
	 * Posted after every processed action, and reruns the activity's list loader.
	 */
	public void run() {
		owner.home.refreshListLoader();
	}

}
