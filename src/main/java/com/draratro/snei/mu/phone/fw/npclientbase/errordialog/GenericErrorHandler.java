package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.draratro.snei.mu.phone.fw.dialog.ConfirmationDialog;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 *  Generic error handler.
 */
class GenericErrorHandler extends BaseErrorHandler {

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
    public GenericErrorHandler(ActivityProvider activityProvider, ErrorHandlerCallback erc) {
        super(activityProvider, erc);
        // The texts are resolved once, with the Activity available at construction time. Later
        // changes to the provider do not update them.
        message = GeneralErrorText.DESCRIPTION.getText(getActivity());
        title = GeneralErrorText.TITLE.getText(getActivity());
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
        // Built from the texts resolved in the constructor. getActivity() may be null here.
        return new ConfirmationDialog(getActivity(), message, title, null);
    }

    /**
     * Dialog Result Listener factory.
     * 
     * @return listener to be attached to ConfirmationDialog to be displayed.
     */
    private DialogResultListener createListener() {
        // A new listener is made for each configureDialog call. It keeps this handler so the
        // result can finish through the callback.
        return new GenericErrorListener(this);
    }

    /**
     * Show initial dialog. Calls the show callback to display the
     * generic error dialog (ID 4097).
     */
    @Override
    public void show() {
        // 4097 must stay the same here and in createDialog, configureDialog and getHandledCodes,
        // or the dialog is not built or gets no listener.
        showDialog(4097);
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
            case 4097:
                // A dialog of any other type gets no result listener, so closing it does not
                // finish the Activity.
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

        // IDs other than 4097 return null.
        switch (id) {
            case 4097:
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
        // A new list is made on each call, so callers may change it freely.
        List list = new ArrayList();
        list.add(Integer.valueOf(4097));
        return list;
    }
}
