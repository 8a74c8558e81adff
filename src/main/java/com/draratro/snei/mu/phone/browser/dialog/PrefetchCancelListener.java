/*
 * Cancel handler for the storage warning: cancelling still starts the prefetch when Wi-Fi rules
 * allow, then dismisses, without saving the checkbox.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class PrefetchCancelListener implements DialogInterface.OnCancelListener {
    final PlaylistCreateListener owner;

    PrefetchCancelListener(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (owner.checkWifiAllowed()) {
            owner.startPrefetch();
        }
        dialog.dismiss();
    }
}
