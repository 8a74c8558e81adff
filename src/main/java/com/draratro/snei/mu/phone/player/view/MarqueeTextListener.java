/*
 * Chains marquee scrolling: when the title marquee finishes, the artist marquee is scheduled, and
 * when the artist marquee finishes, the album marquee is. The album's end and any other id start
 * nothing.
 */
package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.player.util.MarqueeEndListener;

class MarqueeTextListener implements MarqueeEndListener {
	// a reference to outer class
    final PlayerView playerView;
	
	MarqueeTextListener(PlayerView playerView) {
		this.playerView = playerView;
	}
	
	@Override
	public void onMarqueeViewFinished(int viewId) {
		switch (viewId) {
			case R.id.ztext_track_title:
				if (playerView.artistMarquee != null)
					playerView.artistMarquee.scheduleScroll();
				break;
			case R.id.ztext_artist_name:
				if (playerView.albumMarquee != null)
					playerView.albumMarquee.scheduleScroll();
				break;
		}
	}
}
