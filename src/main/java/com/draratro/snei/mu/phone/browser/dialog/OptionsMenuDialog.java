package com.draratro.snei.mu.phone.browser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Base for list-style option menus. Subclasses supply only the labels, and the click listener
 * receives the chosen label's position.
 */
public abstract class OptionsMenuDialog extends BaseDialog {

    /**
     * @param context
     */
    public OptionsMenuDialog(Context context) {
        super(context);
    };

    /**
     * Creates the list dialog using the builder.
     * 
     * @return AlertDialog
     */
    @Override
    public AlertDialog createDialog() {
        AlertDialog dialog;
        AlertDialog.Builder builder = super.createBuilder();
        if (data != null) {
            builder.setTitle(data.getName());
        }
        builder.setItems(getItemLabels(), clickListener);
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void prepareDialog(Dialog dialog) {
        // Keeps the title in step with data. When data is null, the title is left unchanged.
        if (data != null) {
            dialog.setTitle(data.getName());
        }
    }

    /**
     * This must list the entire set of item labels that this menu will display.
     * 
     * @return the item labels
     */
    protected abstract CharSequence[] getItemLabels();

}
