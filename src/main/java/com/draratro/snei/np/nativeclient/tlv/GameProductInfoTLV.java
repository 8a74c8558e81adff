/*
 * Decodes a game product element from a reply buffer and renders it as indented debug text. pack
 * reads the fixed-width id and SKU count directly after the header. It then hands the rest of the
 * buffer to one TLVParser, asking it in turn for six string children with getInstance and for the
 * SKU list with getOptionalInstance. Every field starts as null or zero and is only set by pack,
 * so the getters and toTlvString reflect a buffer only after pack has run on it.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Game product details: the product id (49 bytes) and the count of SKUs (4 bytes), then the
 * product's names, descriptions, image URL, provider name and legal text, and the list of its
 * SKUs (GameSkuInfoTLV).
 */
public class GameProductInfoTLV extends TLV {

    /**
     * This is the fixed width of the id field. pack advances offset by it, so changing it shifts
     * the count and every child element.
     */
    public static final int PRODUCT_ID_LENGTH = 49;
    public static final int COUNT_OF_SKU_LENGTH = 4;

    private String productId = null;
    /**
     * A long leaves room for the full unsigned 32-bit range. The value is only stored, never
     * compared with the size of gameSkuInfoList.
     */
    private long countOfSku = 0;
    private StringTLV productName = null;
    private StringTLV productShortDescription = null;
    private StringTLV productLongDescription = null;
    private StringTLV imageUrlTLV = null;
    private StringTLV spNameTLV = null;
    private StringTLV legalDescription = null;
    private ListTLV gameSkuInfoList = null;

    public GameProductInfoTLV(Tag tag) {
        super(tag);
    }

    public long getCountOfSku() {
        return countOfSku;
    }

    public ListTLV getGameSkuInfoList() {
        return gameSkuInfoList;
    }

    public StringTLV getImageUrlTLV() {
        return imageUrlTLV;
    }

    public StringTLV getLegalDescription() {
        return legalDescription;
    }

    public String getProductId() {
        return productId;
    }

    public StringTLV getProductLongDescription() {
        return productLongDescription;
    }

    public StringTLV getProductName() {
        return productName;
    }

    public StringTLV getProductShortDescription() {
        return productShortDescription;
    }

    public StringTLV getSpNameTLV() {
        return spNameTLV;
    }

    @Override
    public int pack(byte[] buffer) {
        // pack returns the length exactly as checkTagAndLength reported it, without adding the
        // children it parses.
        int length = super.checkTagAndLength(buffer);
        this.bytes = buffer;
        // Worked layout: id at TLV_HEADER_OFFSET, count at TLV_HEADER_OFFSET + 49, and the first
        // child at TLV_HEADER_OFFSET + 53.
        int offset = TLV_HEADER_OFFSET;
        productId = createString(buffer, offset, PRODUCT_ID_LENGTH);
        offset += PRODUCT_ID_LENGTH;
        countOfSku = BinaryUtil.getUInt32(buffer, offset);
        offset += COUNT_OF_SKU_LENGTH;

        // A single parser is reused for all seven requests, and protocolVersion is passed along to
        // it.
        TLVParser parser = new TLVParser(buffer, offset, protocolVersion);
        productName = (StringTLV) parser.getInstance(Tag.PRODUCT_NAME_TLV);
        productShortDescription = (StringTLV) parser.getInstance(Tag.PRODUCT_SHORT_DESCRIPTION_TLV);
        productLongDescription = (StringTLV) parser.getInstance(Tag.PRODUCT_LONG_DESCRIPTION_TLV);
        imageUrlTLV = (StringTLV) parser.getInstance(Tag.IMAGE_URL_TLV);
        spNameTLV = (StringTLV) parser.getInstance(Tag.SP_NAME_TLV);
        legalDescription = (StringTLV) parser.getInstance(Tag.LEGAL_DESCRIPTION_TLV);
        // The list is requested as a LIST whose inner tag is GAME_SKU_INFO_TLV. When it is absent
        // the field stays null.
        gameSkuInfoList = (ListTLV) parser.getOptionalInstance(Tag.LIST, Tag.GAME_SKU_INFO_TLV);
        return length;
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);
        // Labels are padded to one width so the values line up in the debug output.
        sb.append(space).append("productId:               " + productId + "\n");
        sb.append(space).append("countOfSku:              " + countOfSku + "\n");
        sb.append(space).append("productName:             " + productName.toTlvString(indent + 1) + "\n");
        sb.append(space).append("productShortDescription: " + productShortDescription.toTlvString(indent + 1) + "\n");
        sb.append(space).append("productLongDescription:  " + productLongDescription.toTlvString(indent + 1) + "\n");
        sb.append(space).append("imageUrlTLV:             " + imageUrlTLV.toTlvString(indent + 1) + "\n");
        sb.append(space).append("spNameTLV:               " + spNameTLV.toTlvString(indent + 1) + "\n");
        sb.append(space).append("legalDescription:        " + legalDescription.toTlvString(indent + 1) + "\n");
        // The SKU list is the only child checked for null here, and the text "null" is printed
        // when it is missing.
        sb.append(space).append("gameSkuInfoList:         "
                + (gameSkuInfoList != null ? gameSkuInfoList.toTlvString(indent + 1) : null) + "\n");
        return sb.toString();
    }
}
