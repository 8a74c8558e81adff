package com.draratro.snei.mu.phone.fw.appbase;

import android.graphics.Bitmap;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;

/**
 * Keep internal state during loading of images and represent the image stored in the cache.
 */
class CachedImage {

    /** States of image loading */
    static final int ST_NOT_LOADED = 0;
    /**
     * Values by number: NOT_LOADED 0, IN_PROGRESS 1, FINISHED 2, ERROR 3.
     */
    static final int ST_FINISHED = 2;
    static final int ST_IN_PROGRESS = 1;
    static final int ST_ERROR = 3;


    /**
     * Stays null unless the bitmap constructor is used.
     */
    private Bitmap bitmap = null;
    private ResourceHandler.ImageType imageType;
    /** the state of the image */

    private int state = ST_NOT_LOADED;

    /**
     * Constructor for creating object for storing state
     * @param state  state of the loading
     * @param imageType  type of the image
     */
    public CachedImage(int state, ResourceHandler.ImageType imageType){
        // Any int is accepted; the state is not checked against the constants.
        this.state = state;
        this.imageType = imageType;
    }
    /**
     *
     * @param bitmap
     * @param state
     */
    public CachedImage(Bitmap bitmap, int state, ResourceHandler.ImageType imageType){
        this.bitmap = bitmap;
        this.state = state;
        this.imageType = imageType;
    }

    /** @return bitmap image */
    public Bitmap getBitmap() {
        // Returns the stored bitmap as is, which may be null or already recycled.
        return (bitmap == null) ? null : bitmap;
    }

    /** Set a new state for the cached image.
     *
     * @param state the new state
     */
    public void setState(int state) {
          // No transition checks; callers set whatever state they need.
          this.state = state;
    }
    /** @return state for the image  */
    public int getState() {
        return state;
    }
    /**
     * @return type
     */
    public ResourceHandler.ImageType getImageType() {
        return imageType;
    }

}
