/*
 * Marks a viewable-media DRM content sub-info element as comics: isComics answers true and isVideo
 * false, and everything else is inherited.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ComicDrmContentSubInfoTLV extends ViewableMediaDrmContentSubInfoTLV {

    public ComicDrmContentSubInfoTLV(Tag tag) {
        super(tag);
    }

    @Override
    public boolean isComics() {
        return true;
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
