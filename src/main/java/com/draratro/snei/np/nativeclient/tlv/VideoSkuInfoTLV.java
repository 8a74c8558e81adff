/*
 * Marks a media SKU record as video: isVideo answers true, isComics false; everything else is
 * inherited.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class VideoSkuInfoTLV extends ViewableMediaSkuInfoTLV {

    public VideoSkuInfoTLV(Tag tag) {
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
