/*
 * Runnable posted after a failed track removal. It inserts the entry's name into the
 * remove-song-failed format string and shows a short toast. The entry is the activity's data
 * object, captured when the runnable is created.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

class ShowRemoveTrackFailedToast implements Runnable {
	final PlaylistActionListener owner;
	final PlaylistItem entry;

	ShowRemoveTrackFailedToast(
			PlaylistActionListener listener,
			PlaylistItem data) {
		super();
		owner = listener;
		this.entry = data;
	}

	public void run() {
		Toast
				.makeText(
						owner.home,
						String
								.format(
										owner.home
												.getString(R.string.REMOVE_SONG_FROM_PLAYLIST_FAILED_TXT),
										entry.getName()), Toast.LENGTH_SHORT)
				.show();
	}
}
