/*
 * Button handler that closes the dialog and broadcasts a no-license error built from the app
 * helper's last error and its registration state.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.license.LicenseException;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;

class SettingsLaunchOnClickListener implements DialogInterface.OnClickListener {

    final StartupController controller;

    SettingsLaunchOnClickListener(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // The cast assumes getLastError holds a LicenseException; any other type throws
        // ClassCastException here.
        ErrorBroadcaster.sendNoLicenseBroadcast(this.controller.getAppContext(),
                (LicenseException) this.controller.appHelper.getLastError(), this.controller.appHelper.isRegistered());
    }
}
