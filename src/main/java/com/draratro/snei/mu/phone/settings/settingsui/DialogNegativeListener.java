/*
 * Cancel button handler of the HQ streaming notice dialog; it writes nothing, so the limitation
 * stays on and the dialog just closes.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {

    final NetworkLimitationChoiceListener owner;

    DialogNegativeListener( final NetworkLimitationChoiceListener o ) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
