/*
 * Makes the view with the stored id VISIBLE when the animation ends, the counterpart of
 * HideViewOnAnimationEnd. A missing view is skipped, and start and repeat do nothing.
 */
package com.draratro.snei.mu.phone.player.view;

import android.view.View;
import android.view.animation.Animation;

class ShowViewOnAnimationEnd implements Animation.AnimationListener {
	// a reference to outer class
	final PlayerView playerView;

	// view id of view to show
	final int id;
	
	ShowViewOnAnimationEnd(PlayerView playerView, int id) {
		this.playerView = playerView;
		this.id = id;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (playerView.findViewById(this.id) != null)
			playerView.findViewById(this.id).setVisibility(View.VISIBLE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {	
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

}
