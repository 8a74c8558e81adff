package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * SKU summary record of a video or comic product: a fixed block (SKU id, SKU type, price), then
 * nested TLVs read by the subclasses from getCommonTLVSize() on.
 */
public class ViewableMediaSkuThinInfoTLV extends TLV {

    public static final int SKU_ID_LENGTH = 49;
    public static final int SKU_TYPE_LENGTH = 4;
    public static final int PRICE_LENGTH = 4;

    private String skuId = null;
    private long skuType = 0;
    private long price = 0;

    public ViewableMediaSkuThinInfoTLV(final Tag tag) {
        super(tag);
    }

    public int getCommonTLVSize() {
        return TLV_HEADER_OFFSET + SKU_ID_LENGTH + SKU_TYPE_LENGTH + PRICE_LENGTH;
    }

    /** True for the detailed form, which carries the product's own fields too. */
    public boolean isDetailedInfo() {
        return false;
    }

    public boolean isComics() {
        return false;
    }

    public boolean isVideo() {
        return false;
    }

    @Override
    public int pack(final byte[] data) {
        int length = super.checkTagAndLength(data);
        this.bytes = data;
        int offset = TLV_HEADER_OFFSET;
        skuId = createString(data, offset, SKU_ID_LENGTH);
        offset += SKU_ID_LENGTH;
        skuType = BinaryUtil.getUInt32(data, offset);
        offset += SKU_TYPE_LENGTH;
        price = BinaryUtil.getUInt32(data, offset);
        return length;
    }

    @Override
    public String toTlvString(final int debugNest) {
        final StringBuilder tlvStr = super.toTlvHeaderString(debugNest);
        final String nestStr = super.getIndentStr(debugNest);
        tlvStr.append(nestStr).append("skuId:    " + skuId + "\n");
        tlvStr.append(nestStr).append("skuType:  " + skuType + "\n");
        tlvStr.append(nestStr).append("price:    " + price + "\n");
        return tlvStr.toString();
    }
}
