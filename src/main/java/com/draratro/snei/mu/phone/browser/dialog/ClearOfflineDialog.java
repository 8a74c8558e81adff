/*
 * Asks the user to confirm clearing all offline songs. Each show() builds a fresh AlertDialog from
 * a Builder and shows that instead of this instance. OK runs the removal task, Cancel dismisses,
 * and the key listener consumes the search key. The listeners read context, activity and dialog
 * from this object.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;

public class ClearOfflineDialog extends AlertDialog {

    protected Context context;
    public Activity activity = null;
    protected AlertDialog.Builder builder;
    protected AlertDialog dialog;

    public ClearOfflineDialog(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    public AlertDialog buildDialog() {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.CLEAR_ALL_OFFLINE_SONGS_TITLE_TXT)
                .setMessage(context.getResources().getString(R.string.CLEAR_ALL_OFFLINE_SONGS_DESC_TXT))
                .setOnKeyListener(keyListener)
                .setPositiveButton(R.string.OK_BUTTON_TXT, confirmListener)
                .setNegativeButton(R.string.CANCEL_BUTTON_TXT, cancelListener);

        dialog = builder.create();

        return dialog;
    }

    @Override
    public void show() {
        dialog = buildDialog();
        dialog.show();
    }

    /**
     * These initializers run after super(context) but before context and activity are assigned.
     * The listeners read those fields only when clicked, and by then they are set.
     */
    public DialogInterface.OnKeyListener keyListener = new ClearOfflineKeyListener(this);

    private DialogInterface.OnClickListener confirmListener = new ClearOfflineConfirmListener(this);

    private DialogInterface.OnClickListener cancelListener = new ClearOfflineCancelListener(this);

}
