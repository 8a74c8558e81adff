/*
 * Answers a broadcast that asks for the extension's details. When the activity-name extra equals
 * IntentLaunchActivity's class name, it sets a result bundle whose description is an
 * android.resource URI for a string resource in this package; for any other broadcast the result
 * extras are left unchanged.
 */
package com.draratro.snei.mu.phone.somc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.startup.IntentLaunchActivity;

/**
 * Broadcast receiver to handle the Music Unlimited Extension.
 *
 */
public class MUExtensionReceiver extends BroadcastReceiver
{
    /**
     * Override.
     *
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if( (intent != null) && (intent.getStringExtra("com.sonyericsson.media.infinite.EXTRA_ACTIVITY_NAME") != null))
         {
            if(intent.getStringExtra("com.sonyericsson.media.infinite.EXTRA_ACTIVITY_NAME").equals(IntentLaunchActivity.class.getName()))
            {
                Bundle result = new Bundle();
                result.putString("com.sonyericsson.media.infinite.EXTRA_DESCRIPTION",
                                 (new Uri.Builder())
                                 .scheme("android.resource")
                                 .authority(context.getPackageName())
                                 .appendPath(Integer.toString(R.string.VIEW_RELATED_INFO_SERVICE_NAME_TXT))
                                 .build()
                                 .toString());

                setResultExtras(result);
            }
        }
    }
}
