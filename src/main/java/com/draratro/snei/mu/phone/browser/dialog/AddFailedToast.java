/*
 * Shows the dialog's add-failure message as a short toast; PlaylistProgressListener posts it when
 * an add reports a nonzero error.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.widget.Toast;

class AddFailedToast implements Runnable {
	final PlaylistProgressListener owner;

	AddFailedToast(PlaylistProgressListener _owner) {
		owner = _owner;
	}

	public void run() {
		Toast.makeText(owner.owner.context, owner.owner.addFailMessage,
				Toast.LENGTH_SHORT).show();
	}
}
