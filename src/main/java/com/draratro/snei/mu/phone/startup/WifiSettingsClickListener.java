package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * Click listener which opens the WiFi system settings page.
 * 
 */
class WifiSettingsClickListener implements DialogInterface.OnClickListener
{
    /**
     * Containing activity.
     */
    private final OnlineLaunchActivity activity;

    /**
     * Constructs a new click listener.
     * 
     * @param activity The activity displaying the dialog.
     */
    WifiSettingsClickListener(final OnlineLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Launches the WiFi specific settings activity.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        final Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Request code 105 is the value the activity's result callback receives when the settings
        // screen returns.
        activity.startActivityForResult(i, 105);
        // The toast is shown right after the settings screen is launched, so it appears over that
        // screen.
        Toast.makeText(activity.getApplicationContext(), R.string.FB_WIFI_TURN_ON_FEEDBACK_TXT, Toast.LENGTH_SHORT).show();
    }
}
