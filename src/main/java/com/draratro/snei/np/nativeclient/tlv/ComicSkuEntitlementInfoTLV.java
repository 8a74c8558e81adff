/*
 * Marks a viewable-media SKU entitlement element as comics content by fixing isComics to true and
 * isVideo to false.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ComicSkuEntitlementInfoTLV extends ViewableMediaSkuEntitlementInfoTLV {

    public ComicSkuEntitlementInfoTLV(Tag tag) {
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
