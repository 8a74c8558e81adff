/*
 * Each value is a distinct power of two, so they combine with bitwise OR without overlap, e.g.
 * SMALL_IMAGE | LARGE_IMAGE = 0x0A.
 */
package com.draratro.snei.mu.middleware.vigo.util;

public class ImageTypes {
    public final static int EXTRA_SMALL_IMAGE = 0x01;
    public final static int SMALL_IMAGE = 0x02;
    public final static int MEDIUM_IMAGE = 0x04;
    public final static int LARGE_IMAGE = 0x08;
    public final static int EXTRA_LARGE_IMAGE = 0x10;

}
