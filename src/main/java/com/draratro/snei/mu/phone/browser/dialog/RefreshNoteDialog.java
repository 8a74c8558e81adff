/*
 * Builds a message dialog that shows the refresh note text under an information title, with one OK
 * button. The title is set once in the constructor and read back when the dialog is built.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class RefreshNoteDialog extends BaseDialog {

    /**
     * @param context
     */
    public RefreshNoteDialog(Context context) {
        super(context);
        // createDialog reads this back through getTitle.
        setTitle(context.getString(R.string.INFORMATION_TITLE_TXT));
    };

    @Override
    public AlertDialog createDialog() {
        AlertDialog dialog;
        AlertDialog.Builder builder = createBuilder();
        builder.setTitle(getTitle());
        builder.setMessage(context.getString(R.string.REFRESH_NOTE_DESC_TXT));
        builder.setOnCancelListener(getCancelListener());
        dialog = builder.create();
        // Added after create because setButton is a method of the dialog; the single-label form
        // attaches clickListener to the positive button.
        dialog.setButton(context.getString(R.string.OK_BUTTON_TXT), clickListener);
        return dialog;
    }

    @Override
    public void prepareDialog(Dialog dialog) {
        // not needed at present
    }
}
