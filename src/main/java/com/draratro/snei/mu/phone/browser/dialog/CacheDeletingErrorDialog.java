/*
 * Shows an error alert with the given message and a single OK button. This AlertDialog subclass is
 * not itself what appears: show() builds a new dialog through a Builder, shows it, and keeps it in
 * dialog so ErrorClickListener can dismiss that one. errorType decides in that listener whether OK
 * restarts the app.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;

public class CacheDeletingErrorDialog extends AlertDialog {

    protected Activity activity;

    protected int messageId;
    protected int errorType;

    protected Application application;

    protected AlertDialog.Builder builder;
    protected AlertDialog dialog;

    public CacheDeletingErrorDialog(Context context, int type, Activity activity, int messageId) {
        super(context);

        this.application = activity.getApplication();

        this.errorType = type;
        this.activity = activity;
        this.messageId = messageId;
    }

    public AlertDialog buildDialog() {
        builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.ERROR_TXT)
                .setMessage(messageId)
                .setOnKeyListener(keyListener)
                .setPositiveButton(R.string.OK_BUTTON_TXT, clickListener);

        dialog = builder.create();

        return dialog;
    }

    @Override
    public void show() {
        dialog = buildDialog();
        dialog.show();
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist before any
     * show() call.
     */
    public DialogInterface.OnKeyListener keyListener = new ErrorKeyListener(this);

    private DialogInterface.OnClickListener clickListener = new ErrorClickListener(this);

}
