package com.sonyericsson.extras.liveware.extension.util;

import com.draratro.snei.mu.phone.R;

/**
 * Layouts BitmapRenderer draws.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    /** The widget frame: image, text, inner layout image and badge. */
    public static final int widget_layout = R.layout.watch_widget_frame;
}
