/*
 * Shows the item's name as the title and its extra text as the message, with an OK button wired to
 * the inherited click listener. prepareDialog updates only the title, so the message keeps the
 * value it had when the dialog was created.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class MessageDialog extends BaseDialog {
    
    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = createBuilder();

        if (data != null) {
            builder.setTitle(data.getName());
            builder.setMessage(data.getExtra());
        }

        AlertDialog alert = builder.create();
        alert.setButton(context.getString(R.string.OK_BUTTON_TXT), clickListener);

        return alert;
    }

    @Override
    public void prepareDialog(Dialog dialog) {
        if (data != null) {
            dialog.setTitle(data.getName());
        }

    }
}
