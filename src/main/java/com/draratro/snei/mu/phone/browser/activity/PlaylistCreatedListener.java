/*
 * Reacts when the My Channel adapter reports a page. For the My Channel browse type, it looks up
 * the registered item by id, closes the progress dialog and finishes the activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

class PlaylistCreatedListener implements PageChangeListener {

    private Object result;


    final MyChannelRegisterListener outer;

    PlaylistCreatedListener(MyChannelRegisterListener outer) {
        this.outer = outer;
    }

    @Override
    public void onPageSelected(int p) {
        // Does nothing
    }

    @Override
    public void onPageDeselected(int p) {
        // Any other page value is ignored.
        if (p == BrowseType.MY_CHANNEL.ordinal()) {
            // The lookup uses the adapter and id stored by MyChannelRegisterListener on a
            // successful register.
            result = outer.playlistAdapter.findChannelByGuid(outer.itemId);
            // The dialog is dismissed before finish, so it is closed before the activity goes
            // away.
            outer.activity.progressDialog.dismiss();
            outer.activity.finish();
            handleResult(result);
        }
    }

    private void handleResult(Object result) {
    }
}
