/*
 * Passes seekBarThumb and the seek_height_thumb_vis and seek_mergin_top_thumb_vis dimensions to
 * setProgressThumb. Casting the dimensions to int drops any fractional pixels.
 */
package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.R;

class SeekThumbLayoutRunnable implements Runnable {
	// a reference to outer class
	final PlayerView playerView;
	
	SeekThumbLayoutRunnable(PlayerView playerView) {
		this.playerView = playerView;
	}
	@Override
	public void run() {
		playerView.setProgressThumb(playerView.seekBarThumb, (int) playerView.getResources().getDimension(R.dimen.seek_height_thumb_vis), (int) playerView.getResources().getDimension(R.dimen.seek_mergin_top_thumb_vis));
	}
}
