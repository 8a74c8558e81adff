/*
 * When the animation ends, hides the view with the stored id in playerView. The controller becomes
 * GONE and frees its layout space, while any other view becomes INVISIBLE and keeps it. A missing
 * view is skipped.
 */
package com.draratro.snei.mu.phone.player.view;

import android.view.View;
import android.view.animation.Animation;

import com.draratro.snei.mu.phone.R;

class HideViewOnAnimationEnd implements Animation.AnimationListener {
	
	// a reference to outer class
	final PlayerView playerView;

	// view id of view to hide
	final int id;
	
	HideViewOnAnimationEnd(PlayerView playerView, int id) {
		this.playerView = playerView;
		this.id = id;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (this.id == R.id.controller) {
			if (playerView.findViewById(this.id) != null)
				playerView.findViewById(this.id).setVisibility(View.GONE);
		}
		else {
			if (playerView.findViewById(this.id) != null)
				playerView.findViewById(this.id).setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Repeat and start need no action.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {	
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
