package com.draratro.snei.mu.phone.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Generate a transparent reflection image for the phone layout.
 */
public class ReflectionImageUtil {
    private static int reflectionHeight = 0;
    private static int scaleX = 0;
    private static int scaleY = 0;
    private static Bitmap reflectionBitmap = null;
    static Canvas canvas = null;

    /**
     * Generate reflection.
     * @param originalImage The original image.
     * @return the generated reflection image.
     */
    public synchronized static Bitmap createReflection(final Bitmap originalImage) {
        // Any exception while building the image yields null, the same as a null or recycled
        // input.
        try {
            if (originalImage == null || originalImage.isRecycled()) {
                return null;
            }

            // setScale and setReflectionHeight must be called first, since both sizes default to
            // 0.
            final Bitmap scaledBitmap = scaleBitmap(originalImage, scaleX, scaleY);
            final int width = scaledBitmap.getWidth();
            final int height = scaledBitmap.getHeight();

            final Matrix matrix = new Matrix();
            // A vertical flip, so the copied strip is drawn upside down below the image.
            matrix.preScale(1, -1);

            // The buffer is set to null after every successful call, so a new one is normally
            // allocated. A buffer left behind by an exception is reused only if its size still
            // matches.
            if ((reflectionBitmap == null) || reflectionBitmap.isRecycled()
                    || reflectionBitmap.getWidth() != width
                    || reflectionBitmap.getHeight() != height + reflectionHeight) {
                reflectionBitmap = null;
                reflectionBitmap = Bitmap.createBitmap(width, height + reflectionHeight,
                        Bitmap.Config.ARGB_8888);
                canvas = null;
                canvas = new Canvas(reflectionBitmap);
            } else {
                if (canvas == null) {
                    canvas = new Canvas(reflectionBitmap);
                }
            }

            Logger.debug("getReflectedImage: 1st drawBitmap");
            canvas.drawBitmap(scaledBitmap, 0, 0, null);

            Logger.debug("getReflectedImage: 2nd createBitmap");
            // This takes the bottom reflectionHeight rows, so reflectionHeight must not exceed the
            // scaled height. For a 200x200 image with reflectionHeight 60, the canvas is 200x260,
            // and rows 140..199 are flipped and drawn at y 200..259.
            final Bitmap rBitmap = Bitmap.createBitmap(scaledBitmap, 0, height - reflectionHeight, width, reflectionHeight, matrix, false);
            // The scaled image has already been drawn and copied from, so it can be released here.
            if (scaledBitmap != originalImage) {
                scaledBitmap.recycle();
            }

            Logger.debug("getReflectedImage: 3rd drawBitmap");
            canvas.drawBitmap(rBitmap, 0, height + 0, null);

            Logger.debug("getReflectedImage: 4th Paint");
            final Paint paint = new Paint();
            final LinearGradient shader = new LinearGradient(0, height, 0,
                    reflectionBitmap.getHeight() + 0, 0x4CFFFFFF, 0x00FFFFFF,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            // DST_IN keeps the drawn pixels and multiplies their alpha by the gradient. This fades
            // the reflection from about 30% opacity (0x4C of 0xFF) to fully transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            Logger.debug("getReflectedImage: 5th DrawRect");
            canvas.drawRect(0, height, width, reflectionBitmap.getHeight() + 0, paint);

            rBitmap.recycle();

            shader.setLocalMatrix(null);
            paint.setShader(null);
            matrix.set(null);

            // The caller receives an immutable copy that it owns, so the working buffer can be
            // recycled.
            final Bitmap ret = reflectionBitmap.copy(Bitmap.Config.ARGB_8888, false);
            reflectionBitmap.recycle();
            reflectionBitmap = null;

            return ret;
        } catch (final Exception ex) {
            return null;
        }
    }

    /**
     * Scale the image.
     * @param input the input image.
     * @param newWidth Required width.
     * @param newHeight Required height.
     * @return the scaled image.
     */
    public static Bitmap scaleBitmap(final Bitmap input, final float newWidth,
            final float newHeight) {
        final int width = input.getWidth();
        final int height = input.getHeight();
        final Matrix matrix = new Matrix();
        // Scaling 100x50 to 200x200 gives factors 2 and 4.
        matrix.postScale(newWidth / (float)width, newHeight / (float)height);
        return Bitmap.createBitmap(input, 0, 0, width, height, matrix, false);
    }

    /**
     * Set the height of reflection.
     * @param reflectionHeightIn Required height.
     */
    public static void setReflectionHeight(final int reflectionHeightIn) {
        reflectionHeight = reflectionHeightIn;
    }

    /**
     * Set the size the image is scaled to.
     * @param scaleXIn Required width.
     * @param scaleYIn Required height.
     */
    public static void setScale(final int scaleXIn, final int scaleYIn) {
        scaleX = scaleXIn;
        scaleY = scaleYIn;
    }
}
