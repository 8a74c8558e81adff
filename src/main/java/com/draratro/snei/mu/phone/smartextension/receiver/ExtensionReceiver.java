/*
 * Forwards each received broadcast to MUExtensionService, changing only its target class, when the
 * application reports itself in the foreground. Otherwise the broadcast is only logged and
 * dropped.
 */
package com.draratro.snei.mu.phone.smartextension.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.smartextension.utils.MUExtensionService;

public class ExtensionReceiver extends BroadcastReceiver {

	/**
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 *      android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("MUExtensionReceiver", "onReceive: " + intent.getAction());
		// checking the app is in the foreground
		if (QriocityMusicApplication.isAppInForeground()) {
			Log.e("Inside if", "Extension Service");
			// Retargeting the incoming intent instead of building a new one keeps its action and
			// extras, so the service receives exactly what the broadcast carried.
			intent.setClass(context, MUExtensionService.class);
			context.startService(intent);
		} else {
			Log.e("Inside else", "Extension Service");
		}
	}
}
