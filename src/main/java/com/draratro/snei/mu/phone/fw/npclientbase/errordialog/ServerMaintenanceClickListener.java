/*
 * Finishes the ServerMaintenanceDialog handler with result 257 as soon as its confirmation dialog
 * reports any result; the result value itself is not inspected.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.dialog.DialogResult;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

class ServerMaintenanceClickListener implements DialogResultListener {

    final ServerMaintenanceDialog dialog;

    ServerMaintenanceClickListener(ServerMaintenanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(DialogInterface dialogInterface, DialogResult result) {
        this.dialog.finish(257);
    }

}
