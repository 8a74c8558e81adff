/*
 * UI task that builds the storage warning with the listener's cancel and OK handlers and stores it
 * in viewHolder, so the OK handler can save its checkbox.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class ShowStorageWarningTask implements Runnable {
    final PlaylistCreateListener owner;

    ShowStorageWarningTask(final PlaylistCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.host.viewHolder = new SdCardSpaceWarningDialog(owner.host.context, owner.cancelListener, owner.okListener);
        owner.host.viewHolder.show();

    }
}
