package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.util.MarqueeEndListener;

/**
 * Chains the marquees: when the title finishes, the artist starts, and when the artist finishes,
 * the album starts.
 */
class MarqueeTextListener implements MarqueeEndListener {
	// a reference to outer class
    final PlayerView tv2star;
	
	MarqueeTextListener(PlayerView tv2star) {
		this.tv2star = tv2star;
	}
	
	@Override
	public void onMarqueeViewFinished(int viewId) {
		// Any other view id, including the album, ends the chain.
		switch (viewId) {
			case R.id.ztext_track_title:
				if (tv2star.artistMarquee != null)
					tv2star.artistMarquee.scheduleScroll();
				break;
			case R.id.ztext_artist_name:
				if (tv2star.albumMarquee != null)
					tv2star.albumMarquee.scheduleScroll();
				break;
		}
	}
}
