package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Every button resets and reloads the list, then refreshes the views. This matches what
 * BrowserCancelListener does on cancel.
 */
class BrowserResetClickListener implements DialogInterface.OnClickListener {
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
    BrowserResetClickListener(ActivityBrowserBase activityBrowserBase) {
        browser = activityBrowserBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browser.resetListAndLoad();
        browser.resetShortcutIcon();
    }
}
