package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;

/**
 * The class {@link ImageCacheKey} is a set of key members of the cache and is used to avoid
 * conflicts between GUIDs and frequent access to the database.
 *
 * As you may know, {@link #hashCode()} and {@link #equals(Object)} should be overridden at the
 * simultaneously for this class, since this class becomes a key to access a hash-based cache.
 */
class ImageCacheKey {

    /** GUID of the track. */
    String guid;

    /** Image type. */
    ResourceHandler.ImageType imageType;

    /**
     * Constructor.
     *
     * @param guid GUID of a music.
     * @param imageType Image type.
     */
    public ImageCacheKey(String guid, ResourceHandler.ImageType imageType) {
        super();
        this.guid = guid;
        this.imageType = imageType;
    }

    @Override
    public synchronized boolean equals(Object o) {

        // Two keys are equal only when both the guid and the type match. guid and imageType must
        // not be null, or equals and hashCode throw.
        if (o != null && o instanceof ImageCacheKey) {
            ImageCacheKey key = (ImageCacheKey) o;
            if (this.guid.equals(key.guid) && this.imageType.equals(key.imageType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public synchronized int hashCode() {
        // Equal keys produce equal sums, which keeps hash lookups consistent with equals.
        return this.guid.hashCode() + this.imageType.hashCode();
    }
}
