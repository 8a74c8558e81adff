/*
 * Runnable that reports a finished search to analytics and shows the empty view when there are no
 * results. The event label depends on the adapter class (artist, album or song), and the search
 * key is appended; other adapter classes send nothing. Events go out only once the adapter's data
 * is ready.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchAndBrowseArtistListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ReleaseListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackBrowseAdapter;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class SearchResultReporter implements Runnable {
	final ActivitySearchResultBase base;

	SearchResultReporter(ActivitySearchResultBase base) {
		this.base = base;
	}

	public void run() {
		// currentLoader must be an AdapterBrowserBase, because both isDataReady calls cast it.
		if (base.currentLoader.getCount() == 0) {
			if (((AdapterBrowserBase) base.currentLoader).isDataReady()) {

				if (base.currentLoader instanceof SearchAndBrowseArtistListAdapter) {
					// Example: for search key abc the label is
					// ARTIST_SEARCH_RESULT_RETURNS_NODATAFor SearchKey =abc, with no space before
					// For.
					AnalyticsTracker.trackEvent(base.getApplicationContext(),
							"SEARCH_RESULT_RETURNS_NODATA",
							"SEARCH_RESULT_RETURNS_NODATA",
							"ARTIST_SEARCH_RESULT_RETURNS_NODATA" + "For SearchKey ="
									+ base.searchKey, 0, true, null, 0);
				} else if (base.currentLoader instanceof ReleaseListAdapter) {
					AnalyticsTracker.trackEvent(base.getApplicationContext(),
							"SEARCH_RESULT_RETURNS_NODATA",
							"SEARCH_RESULT_RETURNS_NODATA",
							"ALBUM_SEARCH_RESULT_RETURNS_NODATA" + "For SearchKey ="
									+ base.searchKey, 0, true, null, 0);
				} else if (base.currentLoader instanceof TrackBrowseAdapter) {
					AnalyticsTracker.trackEvent(base.getApplicationContext(),
							"SEARCH_RESULT_RETURNS_NODATA",
							"SEARCH_RESULT_RETURNS_NODATA",
							"SONGS_SEARCH_RESULT_RETURNS_NODATA" + "For SearchKey ="
									+ base.searchKey, 0, true, null, 0);
				}
			}
			// Runs whenever the count is zero, even when the data is not ready or the adapter
			// class matched no event.
			base.showNoItemView(base.emptyTextRes);
		} else {
			if (((AdapterBrowserBase) base.currentLoader).isDataReady()) {
				if (base.currentLoader instanceof SearchAndBrowseArtistListAdapter) {
					AnalyticsTracker.trackEvent(base.getApplicationContext(),
							"SEARCH_RESULT", "SEARCH_RESULT",
							"ARTIST_SEARCH_RESULT" + "For SearchKey ="
									+ base.searchKey, 0, true, null, 0);
				} else if (base.currentLoader instanceof ReleaseListAdapter) {
					AnalyticsTracker.trackEvent(base.getApplicationContext(),
							"SEARCH_RESULT", "SEARCH_RESULT",
							"ALBUM_SEARCH_RESULT" + "For SearchKey ="
									+ base.searchKey, 0, true, null, 0);
				} else if (base.currentLoader instanceof TrackBrowseAdapter) {
					// Only the song-result event adds a " : MOBILE" suffix to its category, action
					// and label.
					AnalyticsTracker
							.trackEvent(
									base.getApplicationContext(),
									"SEARCH_RESULT : MOBILE",
									"SEARCH_RESULT : MOBILE",
									"SONGS_SEARCH_RESULT" + "For SearchKey =" + base.searchKey + " : MOBILE",
									0, true, null, 0);
				}
			}
		}
	}

}
