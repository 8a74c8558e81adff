/*
 * Runnable posted after a failed playlist rename. It fills the rename-failed format string with
 * the entry's name and shows a short toast on the listener's activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

class ShowRenameFailedToast implements Runnable {
	final PlaylistActionListener owner;
	final PlaylistItem entry;
	ShowRenameFailedToast(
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
						String.format(owner.home
								.getString(R.string.RENAME_PLAYLIST_FAILED_TXT),
								entry.getName()), Toast.LENGTH_SHORT)
				.show();
	}
}
