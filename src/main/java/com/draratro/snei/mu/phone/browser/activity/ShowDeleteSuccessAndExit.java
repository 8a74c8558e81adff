/*
 * Runnable posted after a successful playlist delete. It shows a short success toast, then calls
 * the activity's onBackPressed.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class ShowDeleteSuccessAndExit implements Runnable {
	final PlaylistActionListener owner;

	ShowDeleteSuccessAndExit(
			PlaylistActionListener listener) {
		super();
		owner = listener;
	}

	public void run() {
		Toast.makeText(owner.home,
				R.string.DELETE_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT)
				.show();
		owner.home.onBackPressed();
	}
}
