/*
 * Shows a cache-deletion error dialog with the fatal-error text and keeps it in owner.view. Unlike
 * the fatal and server variants, it runs without an activity check and leaves owner.progressDialog
 * untouched.
 */
package com.draratro.snei.mu.phone.util;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.dialog.CacheDeletingErrorDialog;

class ErrorDialogTask implements Runnable {
    final PrefetchRemoveTask owner;

    ErrorDialogTask(PrefetchRemoveTask parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        owner.view = new CacheDeletingErrorDialog(owner.activity,
                R.string.FATAL_ERROR_DESC_TXT, owner.activity,
                R.string.ALL_CACHE_DELETING_ERROR_DESC_TXT);
        owner.view.show();
    }
}
