/*
 * Warning dialog for downloads over mobile data while Wi-Fi-only download is set. show builds a
 * separate AlertDialog through createDialog, using a checkbox layout and the caller's OK and
 * cancel listeners, and does not show it when the activity is finishing. saveWifiPreference,
 * called from the OK listener, stores the checkbox state so checkWifiAllowed can later skip the
 * warning.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

public class DownloadViaWifiDialog extends AlertDialog {

    protected Activity activity = null;
    protected Context context = null;
    DialogInterface.OnCancelListener cancelListener = null;
    DialogInterface.OnClickListener okListener = null;
    protected AlertDialog alertDialog;
    protected AlertDialog.Builder builder;
    CheckBox wifiCheckBox;

    /**
     * activity is kept as given, whatever its Activity subtype.
     */
    public DownloadViaWifiDialog(Context context, Activity activity,
            OnCancelListener cancelListener,
            OnClickListener okListener) {
        super(activity);
        this.activity = activity;
        this.context = context;

        this.cancelListener = cancelListener;
        this.okListener = okListener;
    }

    public DownloadViaWifiDialog(Context context, OnCancelListener cancelListener,
            OnClickListener okListener) {
        super(context);
        // This constructor needs an Activity as its context; any other type makes the cast throw.
        activity = (Activity) context;
        this.context = context;

        this.cancelListener = cancelListener;
        this.okListener = okListener;
    }

    public AlertDialog createDialog() {

        if (activity != null) {

            //If there is parent, that's what we use. Else, we shall
            //use the activity itself.
            builder = new AlertDialog.Builder(getDialogContext());
            
        }

        // The checkbox is kept for saveWifiPreference; until createDialog runs it is null and
        // nothing is saved.
        View view = getLayoutInflater().inflate(R.layout.download_via_wifi_only_dialog, null);
        wifiCheckBox = (CheckBox) view.findViewById(R.id.show_download_via_wifi);

        builder.setTitle(R.string.ERROR_TXT).setView(view)
                .setPositiveButton(R.string.OK_BUTTON_TXT, okListener)
                .setOnCancelListener(cancelListener);

        alertDialog = builder.create();

        return alertDialog;

    }

    /**
     * Uses the parent activity when there is one, else the activity itself, both for the builder
     * and for preferences.
     */
    protected Context getDialogContext() {
        Activity parent = activity.getParent();

        if (parent == null) {
            parent = activity;
        }

        return parent;
    }

    public void saveWifiPreference() {

        // Stores 1 when checked and 0 otherwise, under the file and key that checkWifiAllowed
        // reads; a stored 0 lets the warning appear again.
        if (wifiCheckBox != null) {
            if (wifiCheckBox.isChecked()) {
                BrowserPrefs.putInt(getDialogContext(),
                        "PREF_FILE_BROWSER",
                        "KEY_WARNING_DOWNLOAD_VIA_WIFI_CHECKBOX",
                        1);
            }
            else {
                BrowserPrefs.putInt(getDialogContext(),
                        "PREF_FILE_BROWSER",
                        "KEY_WARNING_DOWNLOAD_VIA_WIFI_CHECKBOX",
                        0);
            }

        }
    }

    @Override
    public void show() {

        alertDialog = createDialog();
        // Avoids showing a window for an activity that is being torn down.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }

    }

}
