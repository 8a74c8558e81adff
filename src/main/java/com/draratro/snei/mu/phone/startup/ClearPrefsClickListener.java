package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class ClearPrefsClickListener implements DialogInterface.OnClickListener
{
    private final OnlineLaunchActivity activity;

    ClearPrefsClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Marks the EULA accepted and continues the startup flow.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     * 
     * @param dialog The dialog the user responded to.
     * @param which The action that button represents.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Removes dialog 27 and records EULA acceptance before posting 9, so the flow resumes only
        // after acceptance is stored.
        activity.removeDialog(27);
        SettingsManager.setAcceptedEula(activity.getContext(), true);
        activity.mStartupFlow.postMessage(9);
    }
}
