package com.draratro.snei.mu.phone.player.view;

import android.widget.ImageButton;

import com.draratro.snei.mu.phone.R;

/**
 * Shows the like button dimmed and the dislike button as remove; the click listeners are left
 * unchanged.
 */
class LikeButtonDimRunnable implements Runnable {
	
	// a reference to the outer class
	final PlayerChannelView tv2star;
	
	LikeButtonDimRunnable(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
	
	@Override
	public void run() {
		((ImageButton) tv2star.findViewById(R.id.zbutton_like)).setBackgroundResource(R.drawable.playback_like_dimmed_ico);
		tv2star.repeatButton.setBackgroundResource(R.drawable.player_remove_button);
	}
}
