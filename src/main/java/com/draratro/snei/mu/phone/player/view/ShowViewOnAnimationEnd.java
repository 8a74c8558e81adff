package com.draratro.snei.mu.phone.player.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the view with the given id visible when the animation ends; the other callbacks do
 * nothing.
 */
class ShowViewOnAnimationEnd implements Animation.AnimationListener {
	// a reference to outer class
	final PlayerView tv2star;

	// view id of view to show
	final int id;
	
	ShowViewOnAnimationEnd(PlayerView tv2star, int id) {
		this.tv2star = tv2star;
		this.id = id;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The view is looked up when the animation ends, and a missing view is skipped.
		if (tv2star.findViewById(this.id) != null)
			tv2star.findViewById(this.id).setVisibility(View.VISIBLE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {	
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

}
