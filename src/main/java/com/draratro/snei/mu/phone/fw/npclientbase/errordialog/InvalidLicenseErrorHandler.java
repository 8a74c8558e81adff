package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.draratro.snei.mu.phone.fw.dialog.ConfirmationDialog;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 *  Handler for invalid license error.
 */
public class InvalidLicenseErrorHandler extends BaseErrorHandler {

    /** The text to be displayed inside the dialog. */
    CharSequence message = null;

    /** The text to be displayed as title of the dialog. */
    CharSequence title = null;

    /**
     * Constructor for this class.
     * 
     * @param activityProvider activity that wants to display generic error
     *            dialog.
     * @param erc the callback interface to be used in this class.
     */
    public InvalidLicenseErrorHandler(ActivityProvider activityProvider, ErrorHandlerCallback erc) {
        super(activityProvider, erc);
        message = "(TestMsg) InvalidLicense error";
        title = "(TestTitle) InvalidLicense error";
    }

    /**
     * Attach necessary listener to the dialog.
     * 
     * @param dialog dialog to attach listener.
     */
    private void attachListener(ConfirmationDialog dialog) {
        dialog.setResultListener(createListener());
    }

    /**
     * Dialog factory.
     * 
     * @return the new dialog.
     */
    private AlertDialog buildDialog() {
        // Uses the message and title set in the constructor. The Activity comes from getActivity()
        // and may be null when no provider was given.
        return new ConfirmationDialog(getActivity(), message, title, null);
    }

    /**
     * Dialog Result Listener factory.
     * 
     * @return listener to be attached to ConfirmationDialog to be displayed.
     */
    private DialogResultListener createListener() {
        // A new listener is made on each configureDialog call. It keeps this handler so that a
        // dialog result can finish through its callback.
        return new InvalidLicenseListener(this);
    }

    /**
     * Show initial dialog. Calls the show callback to display the
     * invalid license dialog (ID 4103).
     */
    @Override
    public void show() {
        // The same 4103 is used here and in createDialog, configureDialog and getHandledCodes.
        // Changing one alone leaves the dialog unbuilt or without a listener.
        showDialog(4103);
    }

    /**
     * Handles any required cleaning operation for this scope.
     * 
     * @param id dialog ID.
     */
    @Override
    public void handleError(int id) {
        dismissDialog(id);
    }

    /**
     * Configure the dialog.
     * 
     * @param id dialog ID.
     * @param dialog dialog to be configured.
     */
    @Override
    public void configureDialog(int id, Dialog dialog) {
        switch (id) {
            case 4103:
                // Any other Dialog type gets no result listener, so closing it does not finish the
                // Activity.
                if (dialog instanceof ConfirmationDialog) {
                    attachListener((ConfirmationDialog) dialog);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Create the dialog.
     * 
     * @param id dialog ID.
     * @return dialog created.
     */
    @Override
    public Dialog createDialog(int id) {
        Dialog dialog = null;

        // Unknown IDs return null.
        switch (id) {
            case 4103:
                dialog = buildDialog();
                break;

            default:
                break;
        }
        return dialog;
    }

    /**
     * Returns list of IDs of dialogs handled by this instance.
     * 
     * @return list of IDs of dialogs handled by this instance.
     */
    @Override
    public List getHandledCodes() {
        // A new list is made on every call, so callers can change it without affecting this
        // handler.
        List list = new ArrayList();
        list.add(Integer.valueOf(4103));
        return list;
    }
}
