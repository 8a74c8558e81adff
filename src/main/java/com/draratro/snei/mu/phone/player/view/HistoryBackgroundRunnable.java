package com.draratro.snei.mu.phone.player.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.transitionanimation.AnimationBaseActivity;

/**
 * Shows the history background image; when the view has a bitmap background, it also binds the
 * click listener and creates a bitmap item.
 */
class HistoryBackgroundRunnable implements Runnable {
	// a reference to the outer class
	final PlayerChannelView tv2star;
	
	HistoryBackgroundRunnable(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
	
	@Override
	public void run() {
		if (tv2star.backgroundImage != null) {
			tv2star.backgroundImage.setImageDrawable(tv2star.getResources()
					.getDrawable(R.drawable.history_background_ico));
			Drawable bg = tv2star.backgroundImage.getBackground();
			// Only a BitmapDrawable background that holds a bitmap triggers the extra steps; the
			// image above is set in every case.
			if (bg != null && (bg instanceof BitmapDrawable)) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) bg;
				if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
					AnimationBaseActivity.bindClickListener(tv2star.backgroundImage);
					QriocityMusicApplication.createBitmapItemFromView(tv2star.backgroundImage);
				}
			}
		}
	}
}
