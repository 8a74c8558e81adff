/*
 * Ends TransitionAnimator's slide transition when the slide-out animation it was attached to by
 * startTransition finishes.
 */
package com.draratro.snei.mu.phone.fw.transitionanimation;

import android.view.animation.Animation;

public class SlideEndListener implements Animation.AnimationListener {

    protected SlideEndListener() {}

	/**
     * Ends the slide transition and marks it idle.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	    TransitionAnimator.endSlide(false);
	    // Reopened only after endSlide has recycled the primary snapshot and cleared the slide
	    // views.
	    TransitionAnimator.slideIdle = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
