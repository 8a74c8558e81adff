/*
 * Ends a track list refresh: the adapter redraws its current data, the list is enabled again and
 * refreshInProgress is cleared.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class BrowseAlbumTrackFinishRefreshRunnable // Refreshes the Track list without
                                 // rebuilding
                                 // the list from database.
    implements Runnable {
  final ActivityBrowseAlbumTrack activity;

  BrowseAlbumTrackFinishRefreshRunnable(ActivityBrowseAlbumTrack activity) {
    this.activity = activity;
  }

  public void run() {
    activity.currentLoader.notifyDataSetChanged();
    ((ListView) activity.findViewById(R.id.listView)).setEnabled(true);
    // Cleared last, so the flag reads true until the list is usable again.
    activity.refreshInProgress = false;
  }
}
