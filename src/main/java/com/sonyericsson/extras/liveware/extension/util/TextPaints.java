package com.sonyericsson.extras.liveware.extension.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;

/**
 * Text drawing for the accessory's screens.
 */
public class TextPaints {

    private TextPaints() {
    }

    /**
     * @return a paint for one line of white text on the small text display.
     */
    public static TextPaint createSmallDisplayTextPaint(Context context) {
        TextPaint paint = new TextPaint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(18);
        return paint;
    }
}
