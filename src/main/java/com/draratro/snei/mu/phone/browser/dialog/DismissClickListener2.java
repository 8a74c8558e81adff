package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

/**
 * Default OK action for the info dialog, which only dismisses it.
 */
class DismissClickListener2 implements DialogInterface.OnClickListener {
    final LoadingInfoDialog owner;

    DismissClickListener2(final LoadingInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    	dialog.dismiss();
    	
    }
}
