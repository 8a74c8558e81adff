/*
 * Dims the like button found by zbutton_like and gives repeatButton the remove drawable. Both must
 * exist when this runs, since neither is null-checked.
 */
package com.draratro.snei.mu.phone.player.view;

import android.widget.ImageButton;

import com.draratro.snei.mu.phone.R;

class LikeButtonDimRunnable implements Runnable {
	
	// a reference to the outer class
	final PlayerChannelView channelView;
	
	LikeButtonDimRunnable(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
	
	@Override
	public void run() {
		((ImageButton) channelView.findViewById(R.id.zbutton_like)).setBackgroundResource(R.drawable.playback_like_dimmed_ico);
		channelView.repeatButton.setBackgroundResource(R.drawable.player_remove_button);
	}
}
