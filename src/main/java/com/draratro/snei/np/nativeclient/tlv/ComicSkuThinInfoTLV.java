/*
 * Makes a viewable-media SKU summary element report itself as comics, never video, and inherits
 * everything else.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ComicSkuThinInfoTLV extends ViewableMediaSkuThinInfoTLV {

    public ComicSkuThinInfoTLV(Tag tag) {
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
