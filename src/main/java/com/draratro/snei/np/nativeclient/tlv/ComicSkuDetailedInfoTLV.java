/*
 * Marks a detailed viewable-media SKU element as comics content by fixing isComics to true and
 * isVideo to false.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ComicSkuDetailedInfoTLV extends ViewableMediaSkuDetailedInfoTLV {

    public ComicSkuDetailedInfoTLV(Tag tag) {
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
