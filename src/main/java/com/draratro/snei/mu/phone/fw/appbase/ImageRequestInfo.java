package com.draratro.snei.mu.phone.fw.appbase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;

/**
 * This class wraps the request arguemnet to retrieve an image from
 * {@link ImageCache} or resourcehandler. it contains GUID and ImageType
 * of the image.
 */
public class ImageRequestInfo extends ActionParam {

    /** Default bitmap. */
    static Bitmap defaultBitmap = null; 

    /** Decode options. */
    static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /** GUID of a track/album/music. */
    private String guid = null;

    /** Image type for the requested image. */
    private ResourceHandler.ImageType imageType = null;

    /**
     * Constructor.
     *
     * @param guid GUID of a track/album/music
     * @param imageType Image type for the requested image
     */
    public ImageRequestInfo(String guid, ResourceHandler.ImageType imageType) {
        // ActionParam's no-argument constructor runs first; this class then adds only the GUID and
        // image type.
        super();
        // Neither argument is checked, so a null GUID or type is stored and later returned as
        // given.
        this.guid = guid;
        this.imageType = imageType;
    }

    /**
     * Returns GUID of a track/album/music.
     *
     * @return GUID of a track/album/music.
     */
    public String getGuid() {
        return this.guid;
    }

    /**
     * Returns Image type for the requested image.
     *
     * @return Image type for the requested image.
     */
    public ResourceHandler.ImageType getImageType() {
        return this.imageType;
    }
}
