/*
 * Account details handler for sub accounts, whose notice dialog only offers to exit, either
 * through its positive button or by cancelling.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import com.draratro.snei.mu.phone.fw.dialog.AccountType;

class SubAccountDetailsDialog extends AccountDetailsDialog {

    public SubAccountDetailsDialog(ActivityProvider activity, ErrorHandlerCallback callback) {
        super(activity, callback);
    }

    @Override
    protected AccountType getAccountType() {
        return AccountType.SUB;
    }

}
