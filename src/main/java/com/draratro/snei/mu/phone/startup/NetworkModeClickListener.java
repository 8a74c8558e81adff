package com.draratro.snei.mu.phone.startup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Listener for the network mode choice. Saves the choice, asking for confirmation of the HQ
 * streaming setting first if necessary.
 * 
 */
class NetworkModeClickListener implements DialogInterface.OnClickListener
{
    /**
     * The containing activity.
     */
    final OnlineLaunchActivity activity;

    /**
     * Constructs a new click listener.
     * 
     * @param activity The activity which created and launched the dialog.
     */
    NetworkModeClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Saves the corresponding settings and continues the startup check.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // The list dialog is dismissed before any follow-up dialog is built, so only one is on
        // screen.
        dialog.dismiss();
        // which is the index of the chosen list item.
        if (which == 0) {
        	// The HQ confirmation appears only when both settings are true. Otherwise choice 0 is
        	// applied at once.
        	final boolean showHqDialog = SettingsManager.isHqStreamingSetting(activity
                    .getApplicationContext());
            final boolean newHqDialog = SettingsManager.isNetworkSettingHqEnableDialog(activity
                    .getApplicationContext());
            if (showHqDialog && newHqDialog) {
                /*
                 * Ask for confirmation of the HQ streaming setting before applying the choice.
                 */
                final LayoutInflater inflater = activity.getLayoutInflater();
                final View layout  = inflater.inflate(R.layout.hq_enable_customdialog, null);
                final CheckBox checkbox = (CheckBox)layout.findViewById(R.id.dontShowAgainCheckbox);
                // Hides the scroll area of the layout, leaving the message and the
                // don't-show-again checkbox.
                layout.findViewById(R.id.scroll_layout).setVisibility(View.GONE);
            	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.NETWORK_SETTING_INFO_TXT)
            		   .setTitle(R.string.HQ_STREAMING_SETTING_TXT)
            		   .setView(layout);
                // Only the positive button applies choice 0. Cancel, the negative button and keys
                // do nothing, so no check runs until the user confirms.
                builder.setPositiveButton(R.string.OK_BUTTON_TXT, new HqPositiveClickListener(this, checkbox));
                builder.setOnCancelListener(new HqCancelListener(this));
                builder.setNegativeButton(R.string.CANCEL_BUTTON_TXT, new HqNegativeClickListener(this));
                builder.setOnKeyListener(new HqKeyListener(this));
                builder.create().show();
            } else {
                // Item 0 runs check 1 and clears the network limitation. Item 1 runs check 0 and
                // sets it. Any other index does nothing.
                activity.mStartupFlow.runCheck(1);
                SettingsManager.setNetworkLimitation(activity.getApplicationContext(), false);
            }
        } else if (which == 1) {
            activity.mStartupFlow.runCheck(0);
            SettingsManager.setNetworkLimitation(activity.getApplicationContext(), true);
        }
    }


}
