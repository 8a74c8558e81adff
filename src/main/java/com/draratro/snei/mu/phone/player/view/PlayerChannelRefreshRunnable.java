/*
 * Calls initData on the channel view when run, so a data reset can be posted as a task.
 */
package com.draratro.snei.mu.phone.player.view;

class PlayerChannelRefreshRunnable implements Runnable {
	// a reference to the outer class
	final PlayerChannelView channelView;
	
	PlayerChannelRefreshRunnable(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
	
	@Override
	public void run() {
		channelView.initData();
	}
}
