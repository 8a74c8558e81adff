package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Listener which stores the user's choice about showing the data usage dialog again, then
 * continues the launch.
 * 
 */
class SaveDontAskClickListener implements DialogInterface.OnClickListener
{
    /**
     * The containing activity.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a new click listener.
     * 
     * @param activity The activity which created and launched the dialog.
     */
    SaveDontAskClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Exits the acceptance dialog.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        OnlineLaunchActivity.sInitialized = true;
        // A checked box stores false, so the data usage dialog is not shown again.
        SettingsManager.setUsageDialog(activity.getContext(), !activity.mDataUsageCheckBox.isChecked());
        activity.onComplete();
        // Dialog 16 is removed after completion, so it is rebuilt rather than reused if it is
        // shown again.
        activity.removeDialog(16);
    }
}
