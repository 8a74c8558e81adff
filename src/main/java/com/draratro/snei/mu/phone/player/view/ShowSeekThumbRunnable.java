package com.draratro.snei.mu.phone.player.view;

import android.view.View;

import com.draratro.snei.mu.phone.R;

/**
 * Shows the seek bar and sizes its thumb from the visible-thumb height and top-margin dimensions.
 */
class ShowSeekThumbRunnable implements Runnable {
	// a reference to outer class
	final PlayerView tv2star;
	
	ShowSeekThumbRunnable(PlayerView tv2star) {
		this.tv2star = tv2star;
	}
	
	@Override
	public void run() {
		tv2star.seekBar.setVisibility(View.VISIBLE);
		// The dimensions are truncated to whole pixels, so 12.7 becomes 12.
		tv2star.setProgressThumb(tv2star.seekBarThumb, (int) tv2star.getResources().getDimension(R.dimen.seek_height_thumb_vis), (int) tv2star.getResources().getDimension(R.dimen.seek_mergin_top_thumb_vis));
	}
}
