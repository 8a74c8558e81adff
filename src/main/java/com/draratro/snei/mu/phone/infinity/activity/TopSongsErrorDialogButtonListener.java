/*
 * Handles the top-songs error dialog's OK button by dismissing the dialog; the back-reference and
 * the button index are not used.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.content.DialogInterface;

class TopSongsErrorDialogButtonListener implements DialogInterface.OnClickListener {
    final TopSongsErrorDialog outer;

    TopSongsErrorDialogButtonListener(TopSongsErrorDialog tabrelatedtopsongserrordialog) {
        outer = tabrelatedtopsongserrordialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
