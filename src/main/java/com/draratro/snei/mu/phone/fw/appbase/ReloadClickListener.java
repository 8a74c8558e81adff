/*
 * On any button, dismisses the dialog and then calls getContext on the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    ReloadClickListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.getContext();
    }
}
