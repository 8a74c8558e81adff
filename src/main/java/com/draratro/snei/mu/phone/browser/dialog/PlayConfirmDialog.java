/*
 * Confirmation dialog for playing an item. The title is the item's name, and the message is the
 * channel-info string, a newline, then the item's extra text. Play and Cancel both go to the same
 * click listener, which tells them apart by the button argument it receives.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class PlayConfirmDialog extends BaseDialog {
    private AlertDialog.Builder builder = null;

    public PlayConfirmDialog(final Context context) {
        super(context);
    }
    
    @Override
    public AlertDialog createDialog() {
        // The builder is kept in a field but is created anew on every createDialog call.
        builder = createBuilder();

        if (data != null) {
            builder.setTitle(data.getName());
            builder.setMessage(context.getString(R.string.OPTIONS_MENU_CHANNEL_INFO_TXT) + "\n" + data.getExtra());
        }

        //
        // Set Positive Button
        //
        builder.setPositiveButton(context.getString(R.string.PLAY_BUTTON_TXT), clickListener);

        //
        // Set Negative Button
        //
        builder.setNegativeButton(context.getString(R.string.CANCEL_BUTTON_TXT), clickListener);

        AlertDialog alert = builder.create();

        return alert;
    }

    @Override
    public void prepareDialog(Dialog dialog) {
        if (data != null) {
            dialog.setTitle(data.getName());
        }
    }
}
