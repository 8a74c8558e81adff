/*
 * Runnable posted after a successful playlist rename; it shows a fixed short success toast without
 * the item name.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class RenamePlaylistSuccessToast implements Runnable {
    final PlaylistActionProgressListener owner;

    RenamePlaylistSuccessToast(final PlaylistActionProgressListener owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Unlike the other playlist toasts, this one uses home itself as the context rather than
        // refreshNpStatus().
        Toast.makeText(owner.home, R.string.RENAME_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT)
             .show();
    }
}
