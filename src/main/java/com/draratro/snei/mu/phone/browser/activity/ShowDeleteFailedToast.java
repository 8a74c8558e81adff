/*
 * Runnable posted after a failed playlist delete. It formats the delete-failed string with the
 * entry's name and shows it as a short toast on the listener's activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

class ShowDeleteFailedToast implements Runnable {
	final PlaylistActionListener owner;
	final PlaylistItem entry;
	ShowDeleteFailedToast(
			PlaylistActionListener listener,
			PlaylistItem entry) {
		super();
		owner = listener;
		this.entry=entry;
	}

	public void run() {
		Toast
				.makeText(
						owner.home,
						String.format(owner.home
								.getString(R.string.DELETE_PLAYLIST_FAILED_TXT),
								entry.getName()), Toast.LENGTH_SHORT)
				.show();
	}
}
