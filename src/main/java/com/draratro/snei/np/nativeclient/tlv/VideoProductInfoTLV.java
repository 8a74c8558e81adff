/*
 * Marks a media product record as video: isVideo answers true, isComics false; everything else
 * comes from the parent.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class VideoProductInfoTLV extends ViewableMediaProductInfoTLV {

    public VideoProductInfoTLV(Tag tag) {
        super(tag);
    }

    @Override
    public boolean isComics() {
        return false;
    }

    @Override
    public boolean isVideo() {
        return true;
    }
}
