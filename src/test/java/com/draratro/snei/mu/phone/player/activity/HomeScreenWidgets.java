package com.draratro.snei.mu.phone.player.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part for an app's widgets: an update for a provider reaches each widget of that provider, as
 * on a device (Robolectric's AppWidgetManager takes updates by widget id only).
 */
@Implements(AppWidgetManager.class)
public class HomeScreenWidgets extends ShadowAppWidgetManager {

    @RealObject
    private AppWidgetManager manager;

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
    }
}
