package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Every button of the dialog reloads the artist story; the which index is ignored.
 */
class BrowserClickListener implements DialogInterface.OnClickListener {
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
    BrowserClickListener(ActivityBrowserBase activityBrowserBase) {
        browser = activityBrowserBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browser.loadArtistStory();
    }
}
