/*
 * Integer codes for media, album, artist and playlist kinds; the values are distinct but not
 * contiguous.
 */
package com.draratro.snei.mu.middleware.vigo.util;

public class MediaTypes {
    public final static int TYPE_MEDIA=0x09;
    public final static int TYPE_ALBUM= 0x0B;
    public final static int TYPE_ARTIST= 0x0F;
    public final static int TYPE_PLAYLIST= 0x10;
}
