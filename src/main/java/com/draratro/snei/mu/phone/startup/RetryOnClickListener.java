/*
 * Button handler that asks the controller to open the market page, whichever button was pressed.
 * It neither dismisses the dialog nor saves settings.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

class RetryOnClickListener implements DialogInterface.OnClickListener {

    final StartupController controller;

    RetryOnClickListener(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.controller.openMarketPage();
    }
}
