package com.draratro.snei.mu.phone.fw.appbase;

import android.graphics.Bitmap;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler.ImageType;

/**
 * ImageHolder keeps image data of an image and the information related to the image.
 */
public class ImageHolder {

    /** Bitmap data of the image. */
    public Bitmap bitmap = null;

    /** the GUID of the image. */
    public String guid = null;

    /** Image type. */
    public ImageType imageType = null;
}
