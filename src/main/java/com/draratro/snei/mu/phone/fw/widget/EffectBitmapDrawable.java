/*
 * BitmapDrawable that paints its bitmap as a rounded rectangle and overlays the owning view's
 * gradient. It reads the radii and effect from the view on each draw, so later setRadius or
 * setEffect calls apply at the next draw.
 */
package com.draratro.snei.mu.phone.fw.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

class EffectBitmapDrawable extends BitmapDrawable {
    final ExtendedImageView view;

    public EffectBitmapDrawable(ExtendedImageView view,
            Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.view = view;
        setAntiAlias(true);
        setDither(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = getPaint();

        // The shader is installed once, on the first draw that has a bitmap. It lets drawRoundRect
        // fill the shape with the bitmap.
        if (paint.getShader() == null && getBitmap() != null) {
            paint.setShader(new BitmapShader(getBitmap(),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

        // Drawn at intrinsic size from the origin rather than at getBounds.
        RectF rect = new RectF(0, 0, getIntrinsicWidth(), getIntrinsicHeight());

        int[] colors = (view.effect != null ? view.effect.getColors() : null);
        float[] stops = (view.effect != null ? view.effect.getPositions() : null);

        ShapePainter.drawRoundedRect(canvas, rect, paint,
                view.radiusX, view.radiusY,
                colors, stops);
    }
}
