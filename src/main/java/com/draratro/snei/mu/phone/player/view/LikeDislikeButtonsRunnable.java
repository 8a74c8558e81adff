package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.R;

/**
 * Restores the normal like and dislike images and re-enables like clicks; a null button is
 * skipped.
 */
class LikeDislikeButtonsRunnable implements Runnable {
	// a reference to the outer class
	final PlayerChannelView tv2star;
	
	LikeDislikeButtonsRunnable(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
	
	@Override
	public void run() {
		if (tv2star.shuffleButton != null) {
			tv2star.shuffleButton.setBackgroundResource(R.drawable.player_like_button);
		}
		if (tv2star.repeatButton != null) {
			tv2star.repeatButton.setBackgroundResource(R.drawable.player_dislike_button);
		}
		if (tv2star.shuffleButton != null) {
			tv2star.shuffleButton.setOnClickListener(tv2star.actionClickListener);
		}
	}
}
