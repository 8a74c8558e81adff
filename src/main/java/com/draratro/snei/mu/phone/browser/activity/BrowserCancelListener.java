package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Cancelling the dialog resets and reloads the list, then refreshes the views, in that order.
 */
class BrowserCancelListener implements DialogInterface.OnCancelListener {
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
    BrowserCancelListener(ActivityBrowserBase activityBrowserBase) {
        browser = activityBrowserBase;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        browser.resetListAndLoad();
        browser.resetShortcutIcon();
    }
}
