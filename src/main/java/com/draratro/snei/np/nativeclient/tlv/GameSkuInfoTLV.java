/*
 * Decodes one game SKU, such as an element of a GameProductInfoTLV SKU list. pack reads three
 * fixed fields after the header, then a TLVParser requires the name with getInstance and may find
 * a reward list. Fields keep their null or zero start values until pack runs.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Game SKU: the SKU id (49 bytes), the SKU type and the price in the currency's smallest unit (4
 * bytes each), then the SKU name and, when rewards apply, the list of ApplicableRewardInfoTLV.
 */
public class GameSkuInfoTLV extends TLV {

    /**
     * The three widths fix the offsets: skuId at TLV_HEADER_OFFSET, skuType at +49, price at +53,
     * and the children at +57.
     */
    public static final int SKU_ID_LENGTH = 49;
    public static final int SKU_TYPE_LENGTH = 4;
    public static final int PRICE_LENGTH = 4;

    private String skuId = null;
    private long skuType = 0;
    /**
     * price is an unsigned 32-bit value held in a long, so the full range stays non-negative.
     */
    private long price = 0;
    private StringTLV skuNameTLV = null;
    private ListTLV applicableRewardList = null;

    public GameSkuInfoTLV(Tag tag) {
        super(tag);
    }

    public ListTLV getApplicableRewardList() {
        return applicableRewardList;
    }

    public long getPrice() {
        return price;
    }

    public String getSkuId() {
        return skuId;
    }

    public StringTLV getSkuNameTLV() {
        return skuNameTLV;
    }

    public long getSkuType() {
        return skuType;
    }

    @Override
    public int pack(byte[] buffer) {
        // The value from checkTagAndLength is passed back unchanged as pack's result.
        int length = super.checkTagAndLength(buffer);
        this.bytes = buffer;
        int offset = TLV_HEADER_OFFSET;
        skuId = createString(buffer, offset, SKU_ID_LENGTH);
        offset += SKU_ID_LENGTH;
        skuType = BinaryUtil.getUInt32(buffer, offset);
        offset += SKU_TYPE_LENGTH;
        price = BinaryUtil.getUInt32(buffer, offset);
        offset += PRICE_LENGTH;

        // The parser begins right after price, at TLV_HEADER_OFFSET + 57, and carries
        // protocolVersion.
        TLVParser parser = new TLVParser(buffer, offset, protocolVersion);
        skuNameTLV = (StringTLV) parser.getInstance(Tag.SKU_NAME_TLV);
        // The rewards are requested as a LIST whose inner tag is APPLICABLE_REWARD_INFO_TLV, and
        // the field stays null when they are absent.
        applicableRewardList = (ListTLV) parser.getOptionalInstance(Tag.LIST, Tag.APPLICABLE_REWARD_INFO_TLV);
        return length;
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);
        sb.append(space).append("skuId:      " + skuId + "\n");
        sb.append(space).append("skuType:    " + skuType + "\n");
        sb.append(space).append("price:      " + price + "\n");
        sb.append(space).append("skuNameTLV: " + skuNameTLV.toTlvString(indent + 1) + "\n");
        // The reward line is left out entirely when there is no list, while the name is always
        // printed.
        if (applicableRewardList != null) {
            sb.append(space).append("applicableRewardList: " + applicableRewardList.toTlvString(indent + 1) + "\n");
        }
        return sb.toString();
    }
}
