/*
 * Narrows the album list as the search text changes. Each text change is passed to the filter of
 * the adapter behind the activity's list loader, but only while the adapter cache is on and holds
 * items to filter.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ReleaseSearchResultAdapter;

class AlbumFilterTextWatcher implements TextWatcher {
    /**
     * owning activity
     */
    final ActivityMyLibraryAlbum activity;

    /**
     * Parameterized constructor
     * @param myLibraryAlbum owning activity
     */
    AlbumFilterTextWatcher(ActivityMyLibraryAlbum myLibraryAlbum) {
        activity = myLibraryAlbum;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Not needed.
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not needed.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (AdapterBrowserBase.cacheEnabled) {
            final ReleaseSearchResultAdapter adapter = (ReleaseSearchResultAdapter) activity
                    .listLoader.getListener();
            // Extra items are subtracted from the cache size; e.g. a cache of 1 with 1 extra item
            // gives 0, so no filter runs.
            if ((adapter.getItemCache().size() - adapter.getExtraItemCount()) > 0) {
                // Filtering runs on every change, with the full current text each time.
                adapter.getOrCreateFilter().filter(s.toString());
            }
        }
    }
}
