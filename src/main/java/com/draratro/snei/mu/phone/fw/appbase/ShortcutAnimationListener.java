/*
 * Chains two animations: when the watched animation ends, it starts the stored second animation on
 * the activity's shortcut icon.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.view.animation.Animation;

class ShortcutAnimationListener
	implements Animation.AnimationListener
{
    final SolsMusicBaseActivity activity;
    final Animation animation;

	/**
	 * Construction.
	 */
	ShortcutAnimationListener(
		SolsMusicBaseActivity activity,
		Animation animation
		)
	{
		super();
		this.activity = activity;
		this.animation = animation;
	}

	/*
	 * AnimationListener:
	 */

	@Override
	public void onAnimationStart(Animation animation)
	{}

	@Override
	public void onAnimationRepeat(Animation animation)
	{}

	/**
	 * mShortcutIcon must be set before the first animation ends, or this throws
	 * NullPointerException. The parameter is the animation that finished, not the one being
	 * started.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// start the follow-up animation on the shortcut icon
        activity.mShortcutIcon.startAnimation(this.animation);
	}
}
