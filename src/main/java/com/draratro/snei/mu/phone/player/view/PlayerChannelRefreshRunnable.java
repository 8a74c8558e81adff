package com.draratro.snei.mu.phone.player.view;

/**
 * Runnable that reloads the channel view's data through initData.
 */
class PlayerChannelRefreshRunnable implements Runnable {
	// a reference to the outer class
	final PlayerChannelView tv2star;
	
	PlayerChannelRefreshRunnable(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
	
	@Override
	public void run() {
		tv2star.initData();
	}
}
