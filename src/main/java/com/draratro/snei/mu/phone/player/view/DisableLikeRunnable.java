package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.R;

/**
 * Dims the like button and removes its click listener so taps do nothing; the dislike button shows
 * as remove.
 */
class DisableLikeRunnable implements Runnable {
	// a reference to the outer class
	final PlayerChannelView tv2star;
	
	DisableLikeRunnable(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
	
	@Override
	public void run() {
		if (tv2star.shuffleButton != null) {
			tv2star.shuffleButton.setBackgroundResource(R.drawable.playback_like_dimmed_ico);
		}
		if (tv2star.shuffleButton != null) {
			tv2star.shuffleButton.setOnClickListener(null);
		}
		if (tv2star.repeatButton != null) {
			tv2star.repeatButton.setBackgroundResource(R.drawable.player_remove_button);
		}
	}
}
