/*
 * Runnable posted when playlist creation reports a non-zero status; it shows the host dialog's
 * failure message as a short toast in the host's context.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.widget.Toast;

class CreateFailedToastTask implements Runnable {
    final PlaylistCreateListener owner;

    CreateFailedToastTask(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.host.context, owner.host.failureMessage, Toast.LENGTH_SHORT).show();
    }
}
