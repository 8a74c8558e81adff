/*
 * Static paint and drawing helpers for the rounded images with gradient overlays in this package.
 */
package com.draratro.snei.mu.phone.fw.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * An utility class for drawing gradients and bitmaps  
 */
class ShapePainter {
	static Paint createGradientPaint(int height, int[] colors, float[] stops) {
		Paint paint = new Paint();
		// Vertical gradient from y 0 to height; colors and stops must have the same length.
		paint.setShader(new LinearGradient(0, 0, 0, height, colors, stops,
				Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		paint.setDither(true);
		return paint;
	}

	static Paint createBitmapPaint(Bitmap bitmap) {
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		paint.setDither(true);
		return paint;
	}

	/**
	 * Fills the rounded rect with the paint. Only when both colors and stops are given does it
	 * draw the gradient on top with the same radii. Because the gradient starts at y 0, it lines
	 * up only when rect.top is 0.
	 */
	static void drawRoundedRect(Canvas canvas, RectF rect, Paint paint,
			float radiusX, float radiusY,
			int[] colors, float[] stops) {
		canvas.drawRoundRect(rect, radiusX, radiusY, paint);
		if (colors != null && stops != null) {
			canvas.drawRoundRect(rect, radiusX, radiusY,
					createGradientPaint((int) rect.height(), colors, stops));
		}
	}
}
