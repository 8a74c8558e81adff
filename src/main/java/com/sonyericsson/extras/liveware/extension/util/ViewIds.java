/*
 * Copies the app's view ids for the badge count and background, widget image, text and inner
 * layout image into constants of this package, for filling the widget frame.
 */
package com.sonyericsson.extras.liveware.extension.util;

import com.draratro.snei.mu.phone.R;

/**
 * Views of the widget frame (LayoutIds.widget_layout).
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int badge_count = R.id.badge_count;

    public static final int badge_background = R.id.badge_background;

    public static final int widget_image = R.id.widget_image;

    public static final int widget_text = R.id.widget_text;

    public static final int inner_layout_image = R.id.inner_layout_image;
}
