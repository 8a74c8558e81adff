/*
 * Dims the like artwork on shuffleButton and removes its click listener, so taps stop reaching any
 * action listener, then gives repeatButton the remove drawable; each null button is skipped.
 */
package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.R;

class DisableLikeRunnable implements Runnable {
	// a reference to the outer class
	final PlayerChannelView channelView;
	
	DisableLikeRunnable(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
	
	@Override
	public void run() {
		if (channelView.shuffleButton != null) {
			channelView.shuffleButton.setBackgroundResource(R.drawable.playback_like_dimmed_ico);
		}
		if (channelView.shuffleButton != null) {
			channelView.shuffleButton.setOnClickListener(null);
		}
		if (channelView.repeatButton != null) {
			channelView.repeatButton.setBackgroundResource(R.drawable.player_remove_button);
		}
	}
}
