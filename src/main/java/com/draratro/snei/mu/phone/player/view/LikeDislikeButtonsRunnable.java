/*
 * Restores the like and dislike artwork on shuffleButton and repeatButton and reattaches
 * actionClickListener to shuffleButton, reversing what DisableLikeRunnable sets; each null button
 * is skipped.
 */
package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.R;

class LikeDislikeButtonsRunnable implements Runnable {
	// a reference to the outer class
	final PlayerChannelView channelView;
	
	LikeDislikeButtonsRunnable(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
	
	@Override
	public void run() {
		if (channelView.shuffleButton != null) {
			channelView.shuffleButton.setBackgroundResource(R.drawable.player_like_button);
		}
		if (channelView.repeatButton != null) {
			channelView.repeatButton.setBackgroundResource(R.drawable.player_dislike_button);
		}
		if (channelView.shuffleButton != null) {
			channelView.shuffleButton.setOnClickListener(channelView.actionClickListener);
		}
	}
}
