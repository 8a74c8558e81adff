/*
 * Handles an install-referrer broadcast. When a referrer extra is present, the intent is first
 * passed to the analytics library's own AnalyticsReceiver, and then an install event is tracked.
 * The event label joins the referrer, a UTC timestamp and a readable device name. A missing extras
 * bundle or a missing referrer is only logged.
 */
package com.draratro.snei.mu.phone.socialshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.apps.analytics.AnalyticsReceiver;
import com.google.android.apps.analytics.i;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CampaignReceiver extends BroadcastReceiver {
    
    /**
     * Returns "" for null or empty input and leaves text that already starts upper case unchanged.
     * For example, "acme" becomes "Acme".
     */
    private  String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        }
        return Character.toUpperCase(first) + str.substring(1);
    }
    
    /**
     * get time used for GA.
     */
    private String formatTimestamp() {
              
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls or threads.
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpl.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        return simpl.format(date);
        
    }
    
    public  String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Avoids repeating the maker when the model already includes it. For example, maker "acme"
        // with model "X1" gives "Acme X1", and model "acme X1" also gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
	
	@Override
	public void onReceive(Context context, final Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			Log.e("extras", "is null");
		} else {
			String referrerString = extras.getString("referrer");
			if (referrerString != null) {
				// The broadcast is forwarded to the library receiver before the custom event is
				// sent.
				final AnalyticsReceiver reci = new AnalyticsReceiver();
				reci.onReceive(context, intent);
				i.a().a(false);

// The referrer and the timestamp are joined with no separator between them. The label ends with ":
// " followed by the device name and " : MOBILE".
AnalyticsTracker.trackEvent(context,"INSTALL FROM GOOGLE PLAY : MOBILE","INSTALL : MOBILE","referrer ="+referrerString+formatTimestamp()+": "+ getDeviceName()+" : MOBILE", 0, true, null, 0);    
			} else {
				Log.e("referrerString", "is null ");
			}

		}
	}
}
