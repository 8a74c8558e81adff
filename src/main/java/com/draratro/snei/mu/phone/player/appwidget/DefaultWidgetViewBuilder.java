/*
 * Builds the idle widget for DEFAULT mode: the default layout, whose logo tap opens
 * StartupActivity through the shared launcher intent. No track data from the model is drawn.
 */
package com.draratro.snei.mu.phone.player.appwidget;

import android.content.Context;
import android.widget.RemoteViews;

import com.draratro.snei.mu.phone.R;

class DefaultWidgetViewBuilder extends WidgetViewBuilder {

    DefaultWidgetViewBuilder(Context context, WidgetModel model) {
        super(context, model);
    }

    @Override
    RemoteViews createViews() {
        RemoteViews defView = new RemoteViews(context.getPackageName(), R.layout.appwidget_default);
        defView.setOnClickPendingIntent(R.id.appwidget_default_logo, createLauncherIntent());
        return defView;
    }
}
