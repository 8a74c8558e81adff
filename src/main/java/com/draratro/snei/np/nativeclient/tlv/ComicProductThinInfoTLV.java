/*
 * Makes a viewable-media product summary element report comics: isComics answers true and isVideo
 * answers false, and everything else is inherited.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ComicProductThinInfoTLV extends ViewableMediaProductThinInfoTLV {

    public ComicProductThinInfoTLV(Tag tag) {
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
