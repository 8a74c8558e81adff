/*
 * Long-click handler for album items that does nothing and returns false, so the press is left
 * unconsumed for any other handler.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ActivityBrowseAlbum album;

    AlbumItemLongClickListener(final ActivityBrowseAlbum album) {
        this.album = album;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
