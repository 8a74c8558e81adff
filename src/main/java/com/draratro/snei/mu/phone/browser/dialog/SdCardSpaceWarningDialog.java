/*
 * Shows the low-storage warning by building a separate AlertDialog instead of using this dialog's
 * own window. show calls createDialog, which inflates a layout with a checkbox and wires in the
 * caller's OK and cancel listeners. saveCheckboxPreference stores the checkbox state, so it has an
 * effect only after createDialog has run.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

/**
 * Dialog for the warning message about low SD card space
 */
public class SdCardSpaceWarningDialog extends AlertDialog {

    protected AlertDialog dialog;

    protected AlertDialog.Builder builder;

    protected Activity activity = null;

    protected Context context = null;

    DialogInterface.OnCancelListener cancelListener = null;

    DialogInterface.OnClickListener okListener = null;

    CheckBox warningCheckBox;

    @SuppressWarnings("javadoc")
    public SdCardSpaceWarningDialog(Context context, Activity activity,
            DialogInterface.OnCancelListener cancelListener, DialogInterface.OnClickListener onClickOkListener)
    {
        // The base dialog is bound to the activity, and context is kept separately.
        super(activity);

        // activity is kept as given, whatever its Activity subtype.
        this.activity = activity;

        this.context = context;

        this.cancelListener = cancelListener;

        this.okListener = onClickOkListener;
    }

    public SdCardSpaceWarningDialog(Context context, DialogInterface.OnCancelListener cancelListener,
            DialogInterface.OnClickListener onClickOkListener)
    {
        super(context);
        // context must be an Activity here, or the cast throws ClassCastException.
        activity = (Activity)context;

        this.context = context;

        this.cancelListener = cancelListener;

        this.okListener = onClickOkListener;

    }

    public AlertDialog createDialog() {
        // If activity is null, builder must already be set, or the calls below throw.
        if (activity != null) {
            builder = new AlertDialog.Builder(resolveContext());
        }
        // Uses this outer dialog's inflater, not the inflater of the dialog being built.
        LayoutInflater layoutInflater = getLayoutInflater();

        View checboxLayout = layoutInflater.inflate(R.layout.warning_sd_card_space_dialog, null);

        warningCheckBox = (CheckBox)checboxLayout.findViewById(R.id.show_warning_sd_below_300_MB);
        builder.setTitle(R.string.MEMORY_REDUCTION_INFO_TXT).setView(checboxLayout).setPositiveButton(
                R.string.OK_BUTTON_TXT, okListener).setOnCancelListener(cancelListener);
        dialog = builder.create();
        return dialog;
    }

    /**
     * Uses the parent when the activity is embedded in another one; otherwise uses the activity
     * itself.
     */
    protected Context resolveContext() {
        Activity parentActivity = activity.getParent();
        return parentActivity == null ? activity : parentActivity;
    }

    public void saveCheckboxPreference() {
        if (warningCheckBox != null) {
            if (warningCheckBox.isChecked()) {
                // Stores 1 when checked and 0 otherwise under KEY_WARNING_SD_SIZE_CHECKBOX; does
                // nothing if createDialog never ran.
                BrowserPrefs.putInt(resolveContext(), "PREF_FILE_BROWSER",
                        "KEY_WARNING_SD_SIZE_CHECKBOX", 1);
            } else {
                BrowserPrefs.putInt(resolveContext(), "PREF_FILE_BROWSER",
                        "KEY_WARNING_SD_SIZE_CHECKBOX", 0);
            }
        }
    }

    @Override
    public void show() {
        // Each call builds a fresh dialog and checkbox that replace the previous ones, so
        // saveCheckboxPreference reads the latest checkbox.
        dialog = createDialog();
        dialog.show();
    }

}
