package com.sonyericsson.extras.liveware.extension.util;

import android.graphics.Rect;

/**
 * Sizes of the accessory's screens.
 */
public class ScreenSizes {

    private ScreenSizes() {
    }

    /** The area of a widget (128 x 110 pixels). */
    public static final Rect WIDGET_AREA = new Rect(0, 0, 128, 110);
}
