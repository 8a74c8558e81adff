/*
 * Plays the frame loading animation on a view while loading. Otherwise it hides the view, or, once
 * the metering warning has been shown on a player screen, shows the view with a plain background
 * colour.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.activity.PlayerActivity;

class LoadingIndicatorRunnable implements Runnable
{
	final SolsMusicBaseActivity baseActivity;
	final boolean isLoading;
	final View view;
	final Activity activity;

	LoadingIndicatorRunnable(
		SolsMusicBaseActivity baseActivity,
		boolean isLoading,
		View view,
		Activity activity
		)
	{
		super();

		this.baseActivity = baseActivity;
		this.isLoading = isLoading;
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The background set from R.drawable.loading must be an AnimationDrawable, or the cast
		// throws.
		if (isLoading) {
			this.view.setVisibility(View.VISIBLE);
			this.view.setBackgroundResource(R.drawable.loading);
			AnimationDrawable frameAnimation =
				(AnimationDrawable)this.view.getBackground();
			// Stopping before starting makes start begin again from the first frame, even if the
			// animation was already running.
			frameAnimation.stop();
			this.view.setVisibility(View.VISIBLE);
			frameAnimation =
				(AnimationDrawable)this.view.getBackground();
			frameAnimation.start();
		}
		else {
			// With the warning flag set, an activity that is not a PlayerActivity leaves the view
			// unchanged.
			if(SolsMusicBaseActivity.sMeteringWarningShown) {
				if(this.activity instanceof PlayerActivity) {
					this.view.setVisibility(View.VISIBLE);
					this.view.setBackgroundResource(R.color.bg_color);
				}
			} else{
				this.view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
