/*
 * Runnable that disables the playlist screen's list view so its rows stop responding.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class DisablePlaylistListViewTask implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    DisablePlaylistListViewTask(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        // The list is looked up by id on each run, so the activity's layout must already contain
        // R.id.listView.
        final ListView list = (ListView) home.findViewById(R.id.listView);
        list.setEnabled(false);
    }
}
