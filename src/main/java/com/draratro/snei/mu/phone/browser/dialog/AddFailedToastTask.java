/*
 * Runnable posted to the host's UI handler that shows the host dialog's failure message as a short
 * toast in the host's context.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.widget.Toast;

class AddFailedToastTask implements Runnable {
    final PlaylistCreateListener owner;

    AddFailedToastTask(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.host.context, owner.host.failureMessage, Toast.LENGTH_SHORT).show();
    }

}
