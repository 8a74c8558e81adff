package com.draratro.snei.mu.phone.player.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part for an app's widgets: an update for a provider reaches each widget of that provider, as
 * on a device (Robolectric's AppWidgetManager takes updates by widget id only), applied on the home screen's own
 * main thread (the player's threads update at once: applied on the caller's thread, they raced on the views).
 */
@Implements(AppWidgetManager.class)
public class HomeScreenWidgets extends ShadowAppWidgetManager {

    @RealObject
    private AppWidgetManager manager;

    @Implementation
    protected void updateAppWidget(final ComponentName provider, final RemoteViews views) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
            }
        });
    }
}
