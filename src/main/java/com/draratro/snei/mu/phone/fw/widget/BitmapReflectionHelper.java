/*
 * Renders a bitmap into a new ARGB_8888 bitmap of the same size, as a rounded rectangle with an
 * optional gradient drawn through ShapePainter. drawItemReflection takes the corner radii and
 * gradient from an ImagePattern and hands them to drawReflection, which does the drawing and
 * returns the new bitmap.
 */
package com.draratro.snei.mu.phone.fw.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapReflectionHelper {

    public static Bitmap drawReflection(Bitmap sourceBitmap, float xRadius, float yRadius,
            int[] colors, float[] positions) {
        // A new ARGB_8888 bitmap starts fully transparent, so whatever the rounded rectangle does
        // not cover, such as the corners, stays transparent in the result.
        Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(targetBitmap);
        Paint p = ShapePainter.createBitmapPaint(sourceBitmap);
        // The rectangle spans the whole target, from (0,0) to the source's width and height, so
        // the corner radii are the only thing that trims the picture.
        ShapePainter.drawRoundedRect(c, new RectF(0, 0, sourceBitmap.getWidth(),
                sourceBitmap.getHeight()), p, xRadius, yRadius, colors, positions);

        return targetBitmap;
    }

    public static Bitmap drawItemReflection(Bitmap sourceBitmap, ImagePattern endMask) {
        // The mask's width and height are used as the x and y corner radii, not as a size.
        float xRadius = endMask.getWidth();
        float yRadius = endMask.getHeight();

        GradientStops gs = endMask.createEffect();
        // When createEffect returns null, colors and positions are both passed as null rather than
        // read from it.
        return drawReflection(sourceBitmap, xRadius, yRadius, gs != null ? gs.getColors() : null,
                gs != null ? gs.getPositions() : null);
    }

}
