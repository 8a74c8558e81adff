/*
 * Error handler for dialog id 4108, which shows a ConfirmationDialog with the customer
 * registration error title and description. The text is resolved once in the constructor.
 * createDialog builds the dialog, configureDialog attaches CustomerRegistrationClickListener, and
 * any result from that dialog finishes the handler with 257.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.draratro.snei.mu.phone.fw.dialog.ConfirmationDialog;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the customer registration error dialog.
 */
public class CustomerRegistrationErrorDialog extends BaseErrorHandler {

    /**
     * Both strings are set in the constructor and reused for every dialog this handler builds.
     */
    CharSequence description = null;
    CharSequence title = null;

    public CustomerRegistrationErrorDialog(ActivityProvider activity, ErrorHandlerCallback callback) {
        super(activity, callback);
        description = CustomerRegistrationErrorText.DESCRIPTION.getText(getActivity());
        title = CustomerRegistrationErrorText.TITLE.getText(getActivity());
    }

    private void setClickListener(ConfirmationDialog dialog) {
        dialog.setResultListener(createClickListener());
    }

    private AlertDialog buildCustomerRegistrationDialog() {
        // The arguments go description first, then title, as in the other confirmation handlers.
        return new ConfirmationDialog(getActivity(), description, title, null);
    }

    private DialogResultListener createClickListener() {
        return new CustomerRegistrationClickListener(this);
    }

    @Override
    public void show() {
        showDialog(4108);
    }

    @Override
    public void handleError(int code) {
        dismissDialog(code);
    }

    @Override
    public void configureDialog(int code, Dialog dialog) {
        switch (code) {
        case 4108:
            // Only a ConfirmationDialog gets the listener; any other dialog under this id is left
            // unchanged.
            if (dialog instanceof ConfirmationDialog)
                setClickListener((ConfirmationDialog) dialog);
        }
    }

    @Override
    public Dialog createDialog(int code) {
        AlertDialog dialog = null;
        switch (code) {
        case 4108:
            dialog = buildCustomerRegistrationDialog();
            break;
        // Other ids return null.
        default:
        }
        return dialog;
    }

    @Override
    public List getHandledCodes() {
        List result = new ArrayList();
        result.add(4108);
        return result;
    }

}
