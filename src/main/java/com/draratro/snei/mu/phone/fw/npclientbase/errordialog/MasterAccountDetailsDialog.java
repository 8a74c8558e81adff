/*
 * Account details handler for master accounts, whose notice dialog offers to open the account
 * details or to exit the app.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import com.draratro.snei.mu.phone.fw.dialog.AccountType;

class MasterAccountDetailsDialog extends AccountDetailsDialog {

    public MasterAccountDetailsDialog(ActivityProvider activity, ErrorHandlerCallback callback) {
        super(activity, callback);
    }

    @Override
    protected AccountType getAccountType() {
        return AccountType.MASTER;
    }

}
