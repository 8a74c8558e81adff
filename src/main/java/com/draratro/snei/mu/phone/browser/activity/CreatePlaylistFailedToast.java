/*
 * Runnable posted to the home handler when a playlist create action reports a nonzero status; it
 * shows a short toast naming the selected item.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class CreatePlaylistFailedToast implements Runnable {
    final PlaylistActionProgressListener owner;

    CreatePlaylistFailedToast(final PlaylistActionProgressListener owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The item name is read from home.selectedItem when the toast is built, with
        // home.refreshNpStatus() supplying the context.
        Toast.makeText(owner.home.refreshNpStatus(),
                       String.format(owner.home.getString(R.string.CREAT_TO_PLAYLIST_FAILED_TXT),
                                     owner.home.selectedItem.getName()),
                       Toast.LENGTH_SHORT).show();
    }
}
