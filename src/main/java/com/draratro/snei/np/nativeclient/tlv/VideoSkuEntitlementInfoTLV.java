/*
 * Marks a media SKU entitlement record as video: isVideo answers true, isComics false; all else is
 * inherited.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class VideoSkuEntitlementInfoTLV extends ViewableMediaSkuEntitlementInfoTLV {

    public VideoSkuEntitlementInfoTLV(Tag tag) {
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
