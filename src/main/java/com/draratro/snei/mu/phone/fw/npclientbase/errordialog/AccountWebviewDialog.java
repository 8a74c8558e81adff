/*
 * Error handler for dialog id 4107, which builds an AccountUpdateDialog and wires up its buttons
 * and its cancel action. The positive button and cancelling both open the account webview
 * activity. The negative button calls retry, which finishes the handler with result 257.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.fw.dialog.AccountUpdateDialog;
import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;

import java.util.ArrayList;
import java.util.List;

public class AccountWebviewDialog extends BaseErrorHandler {

    public AccountWebviewDialog(ActivityProvider activity, ErrorHandlerCallback callback) {
        super(activity, callback);
    }

    private DialogInterface.OnClickListener createClickListener() {
        return new AccountWebviewClickListener(this);
    }

    private DialogInterface.OnCancelListener createCancelListener() {
        return new AccountWebviewCancelListener(this);
    }

    final void retry() {
        // Uses the same result code that the other confirmation listeners in this package pass to
        // finish.
        finish(257);
    }

    final void openAccountWebview() {
        Intent intent = new Intent(getActivity(), ActivityLiquidGRCWebview.class);
        // Same intent as AccountDetailsDialog.openAccountDetails; the extra carries a fixed key
        // rather than a web address.
        intent.putExtra("url", "ACCOUNT_DETAILS_HOME");
        getActivity().startActivity(intent);
    }

    @Override
    public void show() {
        showDialog(4107);

    }

    @Override
    public void handleError(int code) {
        dismissDialog(code);
    }

    @Override
    public void configureDialog(int code, Dialog dialog) {
        switch (code) {
          case 4107:
              // Listeners are attached only when the prepared dialog is the AccountUpdateDialog
              // this class creates.
              if (dialog instanceof AccountUpdateDialog) {
                  ((AccountUpdateDialog)dialog).setButtons(createClickListener());
                  dialog.setOnCancelListener(createCancelListener());
              }
        }
    }

    @Override
    public Dialog createDialog(int code) {
        AccountUpdateDialog dialog = null;
        switch (code) {
        case 4107:
            dialog = new AccountUpdateDialog(getActivity());
            break;
        default:
        }
        
        return dialog;
    }

    @Override
    public List getHandledCodes() {
        List result = new ArrayList();
        result.add(4107);
        return result;
    }

}
