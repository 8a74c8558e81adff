/*
 * Marks a media product summary as video: isVideo answers true, isComics false; everything else
 * comes from the parent.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class VideoProductThinInfoTLV extends ViewableMediaProductThinInfoTLV {

    public VideoProductThinInfoTLV(Tag tag) {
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
