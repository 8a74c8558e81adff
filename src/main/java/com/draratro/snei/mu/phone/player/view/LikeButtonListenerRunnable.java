/*
 * Attaches the channel view's actionClickListener to the button found by zbutton_like. That button
 * must exist, since the lookup is not null-checked.
 */
package com.draratro.snei.mu.phone.player.view;

import android.widget.ImageButton;

import com.draratro.snei.mu.phone.R;

class LikeButtonListenerRunnable implements Runnable {
	
	// a reference to the outer class
	final PlayerChannelView channelView;
	
	LikeButtonListenerRunnable(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
	
	@Override
	public void run() {
		((ImageButton) channelView.findViewById(R.id.zbutton_like)).
    		setOnClickListener(channelView.actionClickListener);
	}
}
