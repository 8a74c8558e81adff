/*
 * Filters the owner's track list as the search text changes, only when caching is on; the other
 * two callbacks do nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.TrackListAdapter;

/**
 * Track search text watcher.
 */
class TrackSearchTextWatcher implements TextWatcher {
	final ActivityMyLibraryTrack owner;

	TrackSearchTextWatcher(final ActivityMyLibraryTrack owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (AdapterBrowserBase.cacheEnabled) {
			TrackListAdapter adapter = (TrackListAdapter) this.owner.listLoader.getListener();
			// Filters only when the cache holds more items than the extra rows: a cache of 5 with
			// 1 extra row filters, one of 1 with 1 extra does not.
			if ((adapter.getItemCache().size() - adapter.getExtraItemCount()) > 0) {
				adapter.getOrCreateFilter().filter(s.toString());
			}
		}
	}
}
