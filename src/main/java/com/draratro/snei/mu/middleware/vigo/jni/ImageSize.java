/*
 * Integer image size codes, running from extra large at 0 down to extra small at 4; interface
 * fields are implicitly public, static and final.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

public interface ImageSize
{
    static final int IMAGESIZE_EXTRALARGE = 0;
    static final int IMAGESIZE_LARGE = 1;
    static final int IMAGESIZE_MEDIUM = 2;
    static final int IMAGESIZE_SMALL = 3;
    static final int IMAGESIZE_EXTRASMALL = 4;
}
