/*
 * Narrows the playlist list as the search text changes, by passing each new text to the filter of
 * the adapter behind the activity's list loader.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistAdapter;

class SearchTextWatcher implements TextWatcher {
	final ActivityMyLibraryPlayList activity;

	SearchTextWatcher(ActivityMyLibraryPlayList activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable changedText) {
	}

	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence changedText, int start,
			int lengthBefore, int after) {

		// With the cache off, text changes have no effect on the list.
		if (AdapterBrowserBase.cacheEnabled) {
			PlaylistAdapter adapter = (PlaylistAdapter) activity.listLoader
					.getListener();

			// Only filter if there are items to filter on
			if (adapter.getItemCache().size() - adapter.getExtraItemCount() > 0) {
				// The whole current text is filtered each time, not only the changed part.
				adapter.getOrCreateFilter().filter(changedText.toString());
			}
		}
	}
}
