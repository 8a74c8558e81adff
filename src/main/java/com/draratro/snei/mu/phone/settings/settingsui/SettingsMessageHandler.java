/*
 * Handler that passes each message, together with the context given at construction, to
 * SettingsActivity.handleMessage; the no-argument super constructor binds it to the creating
 * thread's Looper.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class SettingsMessageHandler extends Handler {

    final SettingsActivity activity;

    final Context context;

    SettingsMessageHandler(SettingsActivity a, Context c) {
        super();
        activity = a;
        context = c;
    }

    @Override
    public void handleMessage(Message msg) {

        activity.handleMessage(msg, context);
    }

}
