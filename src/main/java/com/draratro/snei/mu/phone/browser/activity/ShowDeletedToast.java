/*
 * Runnable that shows the saved-playlist-deleted text as a long toast. It holds the activity
 * directly rather than going through a PlaylistActionListener.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class ShowDeletedToast implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	ShowDeletedToast(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
	}

	public void run() {
		Toast
				.makeText(
						home,
						home
								.getString(R.string.SAVED_PLAYLIST_DELETED_TXT),
						Toast.LENGTH_LONG).show();

	}

}
