/*
 * Forwards adapter data-set change notifications to its list view, which then asks the adapter for
 * the thumbnails in view.
 */
package com.draratro.snei.mu.phone.infinity.view;

import android.database.DataSetObserver;

class ThumbnailListObserver extends DataSetObserver {
    final ThumbnailListView owner;

    ThumbnailListObserver(ThumbnailListView view) {
        super();
        owner = view;
    }

    @Override
    public void onChanged() {
        owner.loadVisibleThumbnails();
    }
}
