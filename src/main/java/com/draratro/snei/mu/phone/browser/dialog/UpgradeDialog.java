/*
 * Builds the subscription upgrade dialog around a view the caller supplies. The type picks the
 * title and buttons, a do-not-show checkbox in the view takes a stored flag, and
 * UpgradeTextFetchTask loads the message text afterwards. buildDialog stores its builder in the
 * field and starts that task before returning, so the dialog can appear before its text arrives.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

/**
 * Dialog builder for the subscription upgrade dialog
 */
public class UpgradeDialog
{
    Context context;
    AlertDialog.Builder builder = null;
    View view;
    /**
     * Default base for the text URL; a stored KEY_UPGRADE_BASE_URL overrides it, and either value
     * must end with a slash because the region is appended directly.
     */
    public String baseUrl = "http://content.example/music/tier/android/";
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnClickListener neutralListener;
    /**
     * 0 gives the notice title with Later and Subscribe buttons; 1 and 2 give the upgraded title
     * with one OK button; any other value gives no title.
     */
    int dialogType;

    /**
     * Constructor
     * @param context
     * @param positiveListener
     * @param cancelListener
     * @param neutralListener 
     */
    public UpgradeDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnClickListener neutralListener, View v, int type) {
        this.view = v;
        this.positiveListener = positiveListener;
        this.cancelListener = cancelListener;
        this.neutralListener = neutralListener;
        this.context = context;
        this.dialogType = type;
    }
    
    /**
     * neutralListener stays null here, so for type 0 the Later button has no listener and only
     * closes the dialog.
     */
    public UpgradeDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnCancelListener cancelListener, View v, int type) {
        this.view = v;
        this.positiveListener = positiveListener;
        this.cancelListener = cancelListener;
        this.context = context;
        this.dialogType = type;
    }
    
    /**
     * This method will create the builder for the dialog.
     * 
     * @return AlertDialog.Builder
     */
    public AlertDialog.Builder createBuilder() {
        // Fails with an explicit NullPointerException before the Builder is touched.
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        // Cancelable, so back fires the cancelListener that buildDialog sets.
        builder.setCancelable(true);

        return builder;
    }
    
    public AlertDialog buildDialog() {
        // Stored in the field because UpgradeTextFetchTask updates the view only while
        // owner.builder is non-null.
        builder = createBuilder();
        switch (dialogType) {
            case 0: {
                builder.setTitle(R.string.UPGRDE_TIP_NOTICE_TXT);
                break;
            }
            case 1: {
                builder.setTitle(R.string.SUBS_UPGRADED_TXT);
                break;
            }
            case 2: {
                builder.setTitle(R.string.SUBS_UPGRADED_TXT);
                break;
            }
            default: {
                break;
            }
        }
        
        // view must be non-null; a view without the checkbox is tolerated and the step is skipped.
        CheckBox chk = (CheckBox)view.findViewById(R.id.do_not_show_dialog);
        if (chk != null) {
            // Copies the stored KEY_SUBS_UPGRADE_PREMIUM_TRIAL flag, default false, into the
            // checkbox.
            boolean checked = BrowserPrefs.getBoolean(context, "PREF_FILE_BROWSER", "KEY_SUBS_UPGRADE_PREMIUM_TRIAL", false);
            if (checked) {
                chk.setChecked(true);
            } else {
                chk.setChecked(false);
            }
        }
        builder.setView(view);
        builder.setOnCancelListener(cancelListener);
        if (dialogType == 0)
        {
            builder.setNeutralButton(R.string.LATER_BUTTON_TXT, neutralListener);
            // Subscribe is the negative button but calls positiveListener, so that listener
            // receives BUTTON_NEGATIVE as which.
            builder.setNegativeButton(context.getString(R.string.SUBSCRIBE_BUTTON_TXT), positiveListener);
        } else {
            // For every type but 0, OK is the neutral button and runs positiveListener.
            builder.setNeutralButton(context.getString(R.string.OK_BUTTON_TXT) ,  positiveListener);
        }
        
        AlertDialog dialog = builder.create();
        
        
        // Started after create, so the dialog is returned at once while the text downloads in the
        // background.
        UpgradeTextFetchTask fetchTask = new UpgradeTextFetchTask(this);
        fetchTask.execute();
        
        return dialog;
    }
}
