/*
 * Shows the seek bar, then applies the same thumb dimensions as SeekThumbLayoutRunnable. seekBar
 * must be non-null when this runs, since it is not checked, and the int casts drop any fractional
 * pixels.
 */
package com.draratro.snei.mu.phone.player.view;

import android.view.View;

import com.draratro.snei.mu.phone.R;

class ShowSeekThumbRunnable implements Runnable {
	// a reference to outer class
	final PlayerView playerView;
	
	ShowSeekThumbRunnable(PlayerView playerView) {
		this.playerView = playerView;
	}
	
	@Override
	public void run() {
		playerView.seekBar.setVisibility(View.VISIBLE);
		playerView.setProgressThumb(playerView.seekBarThumb, (int) playerView.getResources().getDimension(R.dimen.seek_height_thumb_vis), (int) playerView.getResources().getDimension(R.dimen.seek_mergin_top_thumb_vis));
	}
}
