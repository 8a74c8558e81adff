/*
 * Shows the SAVED_PLAYLIST_DELETED_TXT string as a long toast, using the activity itself rather
 * than the application context.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class SavedPlaylistDeletedToastRunnable implements Runnable {

  final ActivityHome activity;

  SavedPlaylistDeletedToastRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    Toast.makeText(activity, activity.getString(R.string.SAVED_PLAYLIST_DELETED_TXT),
                     Toast.LENGTH_LONG).show();
  }
}
