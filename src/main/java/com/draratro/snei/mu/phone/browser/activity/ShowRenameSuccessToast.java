/*
 * Runnable posted after a successful rename. It shows the rename-success text as a short toast on
 * the listener's activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class ShowRenameSuccessToast implements Runnable {
	final PlaylistActionListener owner;

	ShowRenameSuccessToast(
			PlaylistActionListener listener) {
		super();
		owner = listener;
	}

	public void run() {
		Toast.makeText(owner.home,
				R.string.RENAME_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT)
				.show();

	}
}
