/*
 * Shows the dialog's add-success message as a short toast; PlaylistProgressListener posts it when
 * an add reports error 0.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.widget.Toast;

class AddSucceededToast implements Runnable {
	final PlaylistProgressListener owner;

	AddSucceededToast(PlaylistProgressListener _owner) {
		owner = _owner;
	}

	public void run() {
		Toast.makeText(owner.owner.context, owner.owner.addSuccessMessage,
				Toast.LENGTH_SHORT).show();
	}
}
