package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.browser.util.BrowserLog;

/**
 * Runs when the dialog is cancelled and stops any artist story load that is in progress.
 */
class CancelQueryListener implements DialogInterface.OnCancelListener {
    /**
     * Declare an instance of ActivityBrowserBase.
     */
    final ActivityBrowserBase browser;

    /**
     * The constructor will set the instance for this object to allow callbacks
     * 
     * @param activityBrowserBase
     *            the instance to instantiate
     */
    CancelQueryListener(ActivityBrowserBase activityBrowserBase) {
        browser = activityBrowserBase;
    }

    /**
     * This will cancel the query for actionInformation service
     * 
     * @param dialog
     *            which dialog cancelled
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        // The loader may not exist yet. The log line is written in either case.
        if (browser.artistStoryLoader != null) {
            browser.artistStoryLoader.cancelAll();
        }

        BrowserLog.logMessage(
                "[ActivityBrowserbase][mDlgOnKeyListener] canceled mActionInformation query");
    }
}
