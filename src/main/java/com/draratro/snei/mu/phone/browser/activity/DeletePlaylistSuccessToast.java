/*
 * Runnable posted after a playlist delete action returns status zero; it shows a fixed short
 * success toast that carries no item name.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class DeletePlaylistSuccessToast implements Runnable {
    final PlaylistActionProgressListener owner;

    DeletePlaylistSuccessToast(final PlaylistActionProgressListener owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The context comes from home.refreshNpStatus(), as in the failure toasts.
        Toast.makeText(owner.home.refreshNpStatus(), R.string.DELETE_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT)
             .show();
    }
}
