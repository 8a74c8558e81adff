/*
 * Maps the widget's outer and inner width and height dimension resources to constants of this
 * package, so drawing code reads them without the app's R class.
 */
package com.sonyericsson.extras.liveware.extension.util;

import com.draratro.snei.mu.phone.R;

/**
 * Dimensions BitmapRenderer draws with.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final int widget_width = R.dimen.watch_widget_width;

    public static final int widget_height = R.dimen.watch_widget_height;

    public static final int inner_width = R.dimen.watch_widget_inner_width;

    public static final int inner_height = R.dimen.watch_widget_inner_height;
}
