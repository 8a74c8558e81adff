/*
 * Handles the sticky background-error broadcast. It removes the broadcast, opens the activity
 * intent carried in "next_intent" if that intent resolves within this app's own package, and
 * cancels the notification whose id it carries.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class StickyErrorReceiver extends BroadcastReceiver {

    final SolsMusicBaseActivity activity;
    private IntentFilter stickyFilter = new IntentFilter(
            "com.draratro.snei.mu.phone.action.STICKY_BACKGROUND_ERROR");

    StickyErrorReceiver(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        /* first remove the sticky broadcast */
        ctx.removeStickyBroadcast(intent);

        /* launch the intent carried by the broadcast */
        Intent subActivity = intent
                .getParcelableExtra("next_intent");
        // The carried intent starts only if it resolves to an activity whose package name equals
        // this app's.
        if (subActivity != null && isOwnActivity(ctx, subActivity)) {
            activity.startActivity(subActivity);
        }

        /* make sure to cancel the notification also */
        int id = intent.getIntExtra("notification",
                -1);
        // The -1 default means no id was sent, so no notification is cancelled.
        if (id != -1) {
            NotificationManager nm = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(id);
        }

    }

    public IntentFilter getStickyFilter() {
        return this.stickyFilter;
    }

    /**
     * Returns false when no activity matches the intent or when the match belongs to another
     * package.
     */
    private static boolean isOwnActivity(Context ctx, Intent target) {
        ComponentName component = target.resolveActivity(ctx.getPackageManager());
        return component != null
                && ctx.getPackageName().equals(component.getPackageName());
    }

}
