/*
 * Selects which WidgetViewBuilder draws the widget; DEFAULT is the idle layout.
 */
package com.draratro.snei.mu.phone.player.appwidget;

public enum WidgetMode {
    DEFAULT,
    NORMAL_CHANNEL,
    FAVORITE_CHANNEL,
    OTHER
};
