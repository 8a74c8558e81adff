/*
 * Keeps an offscreen ARGB_8888 bitmap sized to the watch control's width and height, with a Canvas
 * that draws into it, for subclasses to render their layouts onto. The constructor creates both.
 * getBitmap and getCanvas first recreate the bitmap at the current control size if it is null or
 * recycled. getCanvas also rebinds the canvas to whichever bitmap is current, so drawing through
 * it lands in the bitmap that getBitmap returns.
 */
package com.draratro.snei.mu.phone.smartextension.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.draratro.snei.mu.phone.smartextension.control.SmartWatchPlayerControl;

public class BaseView {

    protected static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Subclasses use width and height to size and measure their layouts. ensureBitmap re-reads
     * both from the control whenever it recreates the bitmap.
     */
    protected int width;
    protected int height;

    public BaseView(Context context) {
        width = SmartWatchPlayerControl.getControlWidth(context);
        height = SmartWatchPlayerControl.getControlHeight(context);
        bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        // Sets the bitmap's density to DisplayMetrics.DENSITY_DEFAULT instead of leaving it at the
        // phone's screen density.
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        canvas = new Canvas(bitmap);
    }

    private void updateCanvas(Context context) {
        ensureBitmap(context);
        if (canvas == null) {
            canvas = new Canvas(bitmap);
        } else {
            canvas.setBitmap(bitmap);
        }
    }

    private void ensureBitmap(Context context) {
        if (bitmap == null || bitmap.isRecycled()) {
            width = SmartWatchPlayerControl.getControlWidth(context);
            height = SmartWatchPlayerControl.getControlHeight(context);
            bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            if (canvas == null) {
                canvas = new Canvas(bitmap);
            } else {
                canvas.setBitmap(bitmap);
            }
        }
    }

    protected Bitmap getBitmap(Context context) {
        ensureBitmap(context);
        return bitmap;
    }

    protected Canvas getCanvas(Context context) {
        updateCanvas(context);
        return canvas;
    }
}
