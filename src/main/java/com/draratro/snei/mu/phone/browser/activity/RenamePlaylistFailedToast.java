/*
 * Runnable posted to the home handler when a playlist rename reports a nonzero status; it shows a
 * short toast naming the selected item.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class RenamePlaylistFailedToast implements Runnable {
    final PlaylistActionProgressListener owner;

    RenamePlaylistFailedToast(final PlaylistActionProgressListener owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The item name is read from home.selectedItem at run time, and home.refreshNpStatus()
        // supplies the context.
        Toast.makeText(owner.home.refreshNpStatus(),
                       String.format(owner.home.getString(R.string.RENAME_PLAYLIST_FAILED_TXT),
                                     owner.home.selectedItem.getName()),
                       Toast.LENGTH_SHORT).show();
    }
}
