/*
 * Puts the history background drawable into the channel view's backgroundImage. Then, only if the
 * image view's background is a BitmapDrawable holding a bitmap, it binds the transition click
 * listener and registers a bitmap item made from the view.
 */
package com.draratro.snei.mu.phone.player.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.transitionanimation.AnimationBaseActivity;

class HistoryBackgroundRunnable implements Runnable {
	// a reference to the outer class
	final PlayerChannelView channelView;
	
	HistoryBackgroundRunnable(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
	
	@Override
	public void run() {
		if (channelView.backgroundImage != null) {
			channelView.backgroundImage.setImageDrawable(channelView.getResources()
					.getDrawable(R.drawable.history_background_ico));
			// setImageDrawable changes only the foreground image; the background is a separate
			// layer, so this check depends on whatever background was set earlier.
			Drawable bg = channelView.backgroundImage.getBackground();
			if (bg != null && (bg instanceof BitmapDrawable)) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) bg;
				if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
					AnimationBaseActivity.bindClickListener(channelView.backgroundImage);
					QriocityMusicApplication.createBitmapItemFromView(channelView.backgroundImage);
				}
			}
		}
	}
}
