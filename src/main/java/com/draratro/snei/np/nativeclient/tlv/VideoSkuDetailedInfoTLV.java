/*
 * Marks a detailed media SKU record as video: isVideo answers true, isComics false; all else is
 * inherited.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class VideoSkuDetailedInfoTLV extends ViewableMediaSkuDetailedInfoTLV {

    public VideoSkuDetailedInfoTLV(Tag tag) {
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
