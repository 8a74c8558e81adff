/*
 * OK handler for the storage warning. It saves the warning's checkbox first, then starts the
 * prefetch if checkWifiAllowed permits, which may instead post the Wi-Fi warning, and finally
 * dismisses.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class PrefetchOkClickListener implements DialogInterface.OnClickListener {
    final PlaylistCreateListener owner;

    PrefetchOkClickListener(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (owner.host.viewHolder != null) {
            owner.host.viewHolder.saveCheckboxPreference();
        }
        if (owner.checkWifiAllowed()) {
            owner.startPrefetch();
        }
        dialog.dismiss();
    }
}
