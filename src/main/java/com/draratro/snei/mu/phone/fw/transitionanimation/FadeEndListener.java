/*
 * Ends TransitionAnimator's fade transition when the fade-out animation it was attached to by
 * startTransition finishes.
 */
package com.draratro.snei.mu.phone.fw.transitionanimation;

import android.view.animation.Animation;

public class FadeEndListener implements Animation.AnimationListener {

    protected FadeEndListener() {}

	/**
     * Ends the fade transition and marks it idle.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	    TransitionAnimator.endFade(false);
	    // Reopened only after endFade has cleared the fade state.
	    TransitionAnimator.fadeIdle = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
