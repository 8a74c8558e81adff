/*
 * OK handler for the Wi-Fi warning: it saves that dialog's checkbox through the host's navigator
 * and dismisses, starting no prefetch, unlike the storage warning's OK.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class WifiOkClickListener implements DialogInterface.OnClickListener {
    final PlaylistCreateListener owner;

    WifiOkClickListener(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        if (owner.host.navigator != null) {
            owner.host.navigator.saveWifiPreference();
        }
        dialog.dismiss();

    }
}
