/*
 * Cancel listener for the HQ streaming notice dialog; cancelling writes nothing, so the network
 * limitation setting stays as it was.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final NetworkLimitationChoiceListener owner;

    DialogCancelListener( final NetworkLimitationChoiceListener o ) {
        owner = o;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
