/*
 * Makes a viewable-media SKU info element report comics, never video, and keeps the parent's
 * decoding and printing.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ComicSkuInfoTLV extends ViewableMediaSkuInfoTLV {

    public ComicSkuInfoTLV(Tag tag) {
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
