package com.draratro.snei.mu.phone.browser.activity;

class RefreshPlaylistRunnable implements Runnable {
	final PlaylistActionListener owner;

	RefreshPlaylistRunnable(
			PlaylistActionListener listener) {
		super();
		owner = listener;
	}

	/**
	 * Posted after every processed action, and calls loadSlideAnimations on the activity.
	 */
	public void run() {
		owner.home.loadSlideAnimations();
	}

}
