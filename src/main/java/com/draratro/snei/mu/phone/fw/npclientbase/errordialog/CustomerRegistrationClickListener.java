/*
 * Ends the customer registration error flow: any result from the confirmation dialog, whatever
 * button produced it, finishes the CustomerRegistrationErrorDialog with result 257.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.dialog.DialogResult;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

class CustomerRegistrationClickListener implements DialogResultListener {

    final CustomerRegistrationErrorDialog customerRegistrationDialog;

    CustomerRegistrationClickListener(CustomerRegistrationErrorDialog customerRegistrationDialog) {
        this.customerRegistrationDialog = customerRegistrationDialog;
    }

    @Override
    public void onResult(DialogInterface dialogInterface, DialogResult result) {
        this.customerRegistrationDialog.finish(257);
    }

}
