package com.draratro.snei.mu.phone.fw.appbase;

import android.graphics.Bitmap;
import android.view.animation.Animation;

import com.draratro.snei.mu.phone.player.view.PlayerView;

/**
 * This is similar to ShortcutAnimationListener, but is an AnimationListener
 * which changes the image at the start of the animation.
 *
 */
class ShortcutImageAnimationListener
	implements Animation.AnimationListener
{
    final SolsMusicBaseActivity activity;
    final Bitmap image;

	/**
	 * Construction.
	 */
	ShortcutImageAnimationListener(
		SolsMusicBaseActivity activity,
		Bitmap image
		)
	{
		super();
		this.activity = activity;
		this.image = image;
	}

	/*
	 * AnimationListener:
	 */

	@Override
	public void onAnimationStart(Animation animation)
	{
        // Swaps the icon bitmap as the animation begins, rather than when it ends.
        activity.mShortcutIcon.setImageBitmap(this.image);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clears the player's track-change flag once the animation finishes.
		PlayerView.setTrackChangeListner(false);
	}
}
