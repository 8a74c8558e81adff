/*
 * Builds the rename-playlist prompt from an inflated layout whose text field is prefilled with the
 * current name. OK and Cancel are wired to RenameConfirmListener and RenameCancelClickListener.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draratro.snei.mu.phone.R;

public class RenamePlaylistDialog extends BaseDialog {
        
        /*
         * Dialog asking the user to enter a new name for the playlist.
         */
    protected AlertDialog dialog;
    
    /**
     * Constructor
     * @param context
     */
    public RenamePlaylistDialog(Context context) {
        super(context);
    };
    
    @Override
    public AlertDialog createDialog() {
        View dialogView;
        
        // With a null root, inflate returns the layout's own top view, which the next line casts
        // to LinearLayout.
        dialogView = LayoutInflater.from(context).inflate(R.layout.playlist_rename, null);
        final LinearLayout layout = (LinearLayout)dialogView;
        // The EditText must be the layout's first child, or this cast fails.
        final EditText renameText = (EditText)layout.getChildAt(0);
        // data must be set before createDialog, since its name prefills the field.
        renameText.setText(data.getName());
        
        // OK runs RenameConfirmListener, which shows a success toast; Cancel runs an empty
        // listener.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.OPTIONS_MENU_RENAME_PLAYLIST_TXT)
                .setView(dialogView)
                .setPositiveButton(R.string.OK_BUTTON_TXT,
                        new RenameConfirmListener(this))
                .setNegativeButton(R.string.CANCEL_BUTTON_TXT,
                        new RenameCancelClickListener(this)).create();
        // Attached after setText, so the prefill is not reported to the watcher and only later
        // edits are.
        renameText.addTextChangedListener(new RenameTextWatcher(this));
        return dialog;
    }

    /**
     * @param dialog
     * @see com.draratro.snei.mu.phone.browser.dialog.BaseDialog#prepareDialog(android.app.Dialog)
     */
    @Override
    public void prepareDialog(Dialog dialog) {
        // not needed at present
    }
}
