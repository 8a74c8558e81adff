/*
 * Decodes a short game product element. pack reads the id and SKU count from fixed offsets, then
 * asks a TLVParser, starting 53 bytes past the header, for a product name that may be absent. Only
 * the id has a getter.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Game product summary: the product id (49 bytes) and the count of SKUs (4 bytes), then the
 * product name.
 */
public class GameProductThinInfoTLV extends TLV {

    public static final int PRODUCT_ID_LENGTH = 49;
    public static final int COUNT_OF_SKU_LENGTH = 4;

    private String productId = null;
    private long countOfSku = 0;
    private StringTLV productName = null;

    public GameProductThinInfoTLV(Tag tag) {
        super(tag);
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public int pack(byte[] buffer) {
        int length = super.checkTagAndLength(buffer);
        this.bytes = buffer;
        int offset = TLV_HEADER_OFFSET;
        productId = createString(buffer, offset, PRODUCT_ID_LENGTH);
        offset += PRODUCT_ID_LENGTH;
        countOfSku = BinaryUtil.getUInt32(buffer, offset);
        offset += COUNT_OF_SKU_LENGTH;
        // A fresh parser is created for this single optional lookup, starting at TLV_HEADER_OFFSET
        // + 53.
        productName = (StringTLV) new TLVParser(buffer, offset, protocolVersion).getOptionalInstance(Tag.PRODUCT_NAME_TLV);
        return length;
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);
        sb.append(space).append("productId:   " + productId + "\n");
        sb.append(space).append("countOfSku:  " + countOfSku + "\n");
        // The name may be null after pack, and then the literal null is printed instead of a
        // nested element.
        sb.append(space).append("productName: " + (productName != null ? productName.toTlvString(indent + 1) : null) + "\n");
        return sb.toString();
    }
}
