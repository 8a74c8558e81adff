/*
 * Makes a viewable-media product info element report itself as comics rather than video, with all
 * decoding left to the parent.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ComicProductInfoTLV extends ViewableMediaProductInfoTLV {

    public ComicProductInfoTLV(Tag tag) {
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
