/*
 * Replaces the deletion progress dialog with a fatal-error cache-deletion dialog, kept in
 * owner.view, and does nothing when owner.activity is null.
 */
package com.draratro.snei.mu.phone.util;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.dialog.CacheDeletingErrorDialog;

class FatalErrorDialogTask implements Runnable {
    final PrefetchRemoveTask owner;

    FatalErrorDialogTask(PrefetchRemoveTask parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        if (owner.activity != null) {
            owner.view = new CacheDeletingErrorDialog(owner.activity,
                    R.string.FATAL_ERROR_DESC_TXT, owner.activity,
                    R.string.ALL_CACHE_DELETING_ERROR_DESC_TXT);
            owner.view.show();
            // Expects owner.progressDialog to have been set by DeletingProgressTask before this
            // runs.
            owner.progressDialog.dismiss();
        }
    }
}
