package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

class ShowDialog20ClickListener implements DialogInterface.OnClickListener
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
    ShowDialog20ClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // The current dialog is dismissed first, so dialog 20 replaces it rather than stacking on
        // top of it.
        dialog.dismiss();
        activity.showDialog(20);
    }
}
