/*
 * Marks a SKU summary as video; ViewableMediaSkuThinInfoTLV reads its id, type and price.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class VideoSkuThinInfoTLV extends ViewableMediaSkuThinInfoTLV {

    public VideoSkuThinInfoTLV(Tag tag) {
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
