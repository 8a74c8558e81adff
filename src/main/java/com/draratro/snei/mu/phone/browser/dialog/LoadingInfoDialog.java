/*
 * Alternates a loading progress dialog with an info dialog for one item. updateInfo acts only
 * while the progress dialog is showing: it swaps in a freshly built info dialog with a visible OK
 * button and writes the message into it. dismissInfo removes that dialog and posts
 * ShowProgressTask to bring the progress dialog back. UI-thread posts need the activity from the
 * two-argument constructor and are skipped otherwise.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;

//
//This class provide the functionality of displaying a progressdialog
//and info dialog alternately for displaying informational messages
//and the progressdialog for showing waiting message for existing info message 
//
public class LoadingInfoDialog extends MessageDialog {

    protected TextView infoText;

    private LinearLayout infoLayout = null;

    protected ProgressDialog progressDialog;

    protected Button okButton;

    protected AlertDialog dialog;

    protected Activity activity;

    public LoadingInfoDialog(final Context context) {
        super(context);
    }

    public LoadingInfoDialog(final Context context, final Activity activity) {
        super(context);
        this.activity = activity;
    }

    /**
     * A new layout is inflated on each build, so infoText always points at the dialog just
     * created.
     */
    private void inflateInfoLayout() {
        infoLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.browser_info_dialog, null);
        infoText = (TextView) infoLayout.findViewById(R.id.text_info);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void showInfoDialog() {
        if (activity != null) {
            activity.runOnUiThread(new DismissPopupRunnable(this));
        }

        createDialog();
        if (dialog != null) {
            dialog.show();

            // Make the OK button visible explicitly once the dialog is shown.
            okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public AlertDialog createDialog() {

        dialog = buildInfoDialog();
        // The OK button uses clickListener, which buildInfoDialog has already set to a default if
        // it was null.
        dialog.setButton(context.getString(R.string.OK_BUTTON_TXT), clickListener);

        if (data != null) {
            dialog.setTitle(data.getName());
        }

        return dialog;
    }

    /**
     * When no progress dialog is showing, the message is dropped; the text is set after
     * showInfoDialog because that call replaces infoText.
     */
    public void updateInfo(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Show the info dialog.
            showInfoDialog();
            infoText.setText(message);
        }
    }

    /**
     * Builds the info dialog from the info layout.
     */
    protected AlertDialog buildInfoDialog() {
        inflateInfoLayout();
        AlertDialog.Builder builder = createBuilder();
        builder.setOnCancelListener(getCancelListener());
        builder.setView(infoLayout);

        // A listener set beforehand is kept; otherwise OK only dismisses the dialog.
        if (clickListener == null) {

            clickListener = new LoadingInfoDismissClickListener(this);

        }

        return builder.create();
    }

    /**
     * Reverses updateInfo; without an activity the info dialog is dismissed but no progress dialog
     * comes back.
     */
    public void dismissInfo() {
        dismissDialog();
        if (activity != null) {
            activity.runOnUiThread(new ShowProgressTask(this));
        }
    }
}
