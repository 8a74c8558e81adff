package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.R;

/**
 * Reapplies the visible-thumb size and margin but leaves the seek bar's visibility unchanged.
 */
class SeekThumbLayoutRunnable implements Runnable {
	// a reference to outer class
	final PlayerView tv2star;
	
	SeekThumbLayoutRunnable(PlayerView tv2star) {
		this.tv2star = tv2star;
	}
	@Override
	public void run() {
		tv2star.setProgressThumb(tv2star.seekBarThumb, (int) tv2star.getResources().getDimension(R.dimen.seek_height_thumb_vis), (int) tv2star.getResources().getDimension(R.dimen.seek_mergin_top_thumb_vis));
	}
}
