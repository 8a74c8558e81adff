/*
 * Holds one process-wide animation state, made of a Bitmap, a SlideDirection and an animating
 * flag, reached through the lazily created singleton from getInstance. Every accessor is
 * synchronized on that instance, so a value set on one thread is seen whole by readers on another.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.graphics.Bitmap;

import com.draratro.snei.mu.phone.browser.util.BrowserLog;

public class AnimationData {
    private static AnimationData instance = null;
    private Bitmap bitmap = null;
    private SlideDirection direction = SlideDirection.RIGHT;
    
    private boolean animating = false;

    public static synchronized AnimationData getInstance() {
        if (instance == null) {
            instance = new AnimationData();
        }
        return instance;
    } 
    
    public synchronized void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public synchronized void setDirection(SlideDirection d) {
        direction = d;
    }

    public synchronized void setAnimating(boolean b) {
        animating = b;
    }
    /**
     * Recycles and drops the bitmap only if it is present and not already recycled, so a repeated
     * call does nothing. After it, getBitmap returns null.
     */
    public synchronized void recycleBitmap() {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            BrowserLog.logMessage("[AnimationData] [--mImage is isRecycled--]");
        }
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized boolean isAnimating() {
        return animating;
    }

    public synchronized SlideDirection getDirection() {
        return direction;
    }

}
