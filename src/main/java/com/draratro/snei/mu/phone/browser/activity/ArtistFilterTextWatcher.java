/*
 * Filters the artist list as the user types. Each text change is passed to the adapter's filter,
 * but only while the adapter cache is enabled and the cache holds rows beyond the extra ones. The
 * other two callbacks do nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ArtistSearchRowAdapter;

class ArtistFilterTextWatcher implements TextWatcher {
    /**
     * owning activity
     */
    final ActivityMyLibraryArtist activity;

    /**
     * Parameterized constructor
     * @param myLibraryArtist owning activity
     */
    ArtistFilterTextWatcher(ActivityMyLibraryArtist myLibraryArtist) {
        activity = myLibraryArtist;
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
            // The cast assumes the activity's list loader reports to an ArtistSearchRowAdapter.
            final ArtistSearchRowAdapter adapter = (ArtistSearchRowAdapter)
                    activity.listLoader.getListener();
            // Extra rows are subtracted, so a cache of 3 rows with 3 extra rows gives 0 and
            // nothing is filtered.
            if ((adapter.getItemCache().size()- adapter.getExtraItemCount()) > 0) {
                adapter.getOrCreateFilter().filter(s.toString());
            }
        }
    }
}
