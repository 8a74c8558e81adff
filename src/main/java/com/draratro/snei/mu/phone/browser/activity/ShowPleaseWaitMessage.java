/*
 * Runnable that calls the activity's showProgressDialog with the please-wait string resource id.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

/**
 * Class to display 'PLEASE WAIT'
 */
class ShowPleaseWaitMessage implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    ShowPleaseWaitMessage(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.showProgressDialog(R.string.PLEASE_WAIT_TXT);
    }
}
