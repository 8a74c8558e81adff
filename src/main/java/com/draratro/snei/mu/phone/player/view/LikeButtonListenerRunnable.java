package com.draratro.snei.mu.phone.player.view;

import android.widget.ImageButton;

import com.draratro.snei.mu.phone.R;

/**
 * Attaches the shared action click listener to the like button, looking the button up by id each
 * time.
 */
class LikeButtonListenerRunnable implements Runnable {
	
	// a reference to the outer class
	final PlayerChannelView tv2star;
	
	LikeButtonListenerRunnable(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
	
	@Override
	public void run() {
		((ImageButton) tv2star.findViewById(R.id.zbutton_like)).
    		setOnClickListener(tv2star.actionClickListener);
	}
}
