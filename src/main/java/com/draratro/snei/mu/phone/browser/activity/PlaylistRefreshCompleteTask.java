/*
 * UI-thread step after a playlist refresh: it notifies the adapter, re-enables the list view and
 * closes any progress dialog that is showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

/**
 * PlaylistRefreshCompleteTask used to close progress and update data on list.
 */

class PlaylistRefreshCompleteTask implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    PlaylistRefreshCompleteTask(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.currentLoader.notifyDataSetChanged();
        final ListView view = (ListView) home.findViewById(R.id.listView);
        view.setEnabled(true);
        // The null check covers the case where no progress dialog was ever created.
        if (home.progressDialog != null &&
                home.progressDialog.isShowing()) {
            home.progressDialog.dismiss();
        }
    }
}
