/*
 * Runnable that takes the list loader's adapter as the current adapter when a loader exists, or
 * keeps the old one if not, and then shows its item count.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class SearchTrackLoader implements Runnable {
	final ActivitySearchTrack track;
	SearchTrackLoader(ActivitySearchTrack track) {
		this.track = track;
	}

	@Override
	public void run() {
		if (track.listLoader != null) {
			track.currentLoader = (AdapterBrowserBase) track.listLoader.getListener();
		}
		track.updateCountText(((AdapterBrowserBase)track.currentLoader).getItemCount());
	}
	
}
