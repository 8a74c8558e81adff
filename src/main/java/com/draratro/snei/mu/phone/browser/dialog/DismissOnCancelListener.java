/*
 * Cancel handler given to the Wi-Fi warning dialog; it only dismisses that dialog, starting no
 * prefetch and saving no preference.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final PlaylistCreateListener owner;

    DismissOnCancelListener(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
