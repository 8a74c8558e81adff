/*
 * Runnable posted to the host's UI handler that shows the host dialog's current success message as
 * a short toast in the host's context.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.widget.Toast;

class AddSuccessToastTask implements Runnable {
    final PlaylistCreateListener owner;

    AddSuccessToastTask(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.host.context, owner.host.successMessage, Toast.LENGTH_SHORT).show();
    }

}
