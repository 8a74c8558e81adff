/*
 * Runnable posted after a playlist is created; it shows the host dialog's success message as a
 * short toast.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.widget.Toast;

class CreatedToastTask implements Runnable {
    final PlaylistCreateListener owner;

    CreatedToastTask(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.host.context, owner.host.successMessage, Toast.LENGTH_SHORT).show();
    }

}
