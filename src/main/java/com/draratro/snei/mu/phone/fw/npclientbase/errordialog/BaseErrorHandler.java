package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.util.List;

/**
 * Base class for the error handling classes.
 */
abstract class BaseErrorHandler {
    /** a reference to the callback interface. */
    private ErrorHandlerCallback errorCallback = null;
    
    /**
     * May be null. getActivity then returns null instead of throwing.
     */
    private ActivityProvider activityProvider;
    
    /**
     * @param activityProvider Activity that is needed to generate dialog
     * @param errorCallback callback.
     */
    public BaseErrorHandler(ActivityProvider activityProvider, ErrorHandlerCallback errorCallback) {
        // showDialog, finish and dismissDialog call errorCallback without a check, so it must be
        // non-null before any of them runs.
        this.errorCallback = errorCallback;
        this.activityProvider = activityProvider;
    }
    
    /**
     * Show the first dialog.
     * 
     */
    public abstract void show();

    /**
     * Implement this to do some cleaning if necessary.
     * @param errorId ID of the error Dialog request to be dismissed.
     */
    public abstract void handleError(int errorId);

    /**
     * Configure the dialog.
     * @param id ID of the dialog.
     * @param dialog The dialog to be configured.
     */
    public abstract void configureDialog(int id, Dialog dialog);

    /**
     * Create the dialog.
     * @param id ID of the dialog.
     * @return the dialog
     */
    public abstract Dialog createDialog(int id);

    /**
     * Get the list of error codes handled by this class.
     * @return error codes handled by this class.
     */
    public abstract List getHandledCodes();

    /**
     * @return Activity that this instance base on.
     */
    protected Activity getActivity() {
        // With no provider this returns null rather than throwing, and subclasses pass that null
        // straight into their dialog constructors.
        return activityProvider == null ? null : activityProvider.getActivity();
    }

    /**
     * onActivityResult method. Does nothing by default.
     * @param requestCode the request code.
     * @param resultCode the result code.
     * @param data the data object.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    /** Dialog management: callback to show the dialog.
     * @param id the dialog ID.
     */
    protected void showDialog(int id) {
        errorCallback.showDialog(id);
    }

    /** Dialog management: callback to finish the activity.
     * @param id the dialog ID.
     */
    protected void finish(int id) {
        // The id is handed on unchanged as the result code that the callback finishes with.
        errorCallback.finish(id);
    }

    /** Dialog management: callback to dismiss the dialog.
     * @param id the dialog ID.
     */
    protected void dismissDialog(int id) {
        errorCallback.dismissDialog(id);
    }
    
}
