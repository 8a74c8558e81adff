/*
 * Starts removal of offline songs when the user confirms, running a PrefetchRemoveTask with the
 * owner's context and activity. AlertDialog's default button handling closes the dialog itself.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.PrefetchRemoveTask;

class ClearOfflineConfirmListener implements DialogInterface.OnClickListener {

    final ClearOfflineDialog owner;

    ClearOfflineConfirmListener(ClearOfflineDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefetchRemoveTask task = new PrefetchRemoveTask(owner.context, owner.activity, true);
        task.execute(0);
    }
}
