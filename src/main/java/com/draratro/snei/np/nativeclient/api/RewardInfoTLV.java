/*
 * Decodes one reward record from a TLV byte buffer and renders it as indented text. pack reads
 * fixed-width fields in a set order starting at offset 4 and reads a price field only when
 * protocol version 8 is supported. It then hands the remaining bytes to a nested TLVParser to
 * obtain the SKU name and the optional discount and promo description. The getters return the
 * decoded values, and toTlvString prints them together with the nested elements.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.tlv.RewardDiscountTLV;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class RewardInfoTLV extends TLV {

    public final static int PLATFORM_IDS_LENGTH = 4;

    /**
     * The numeric fields are held as long and filled by 4-byte reads in pack, except expirateDate,
     * which is filled by an 8-byte read.
     */
    private long rewardType;

    private long rewardStatus;

    private String entitlementId;

    private String rewardId;

    private String promoSkuId;

    private long countUntilExpiration;

    private long timeUntilExpiration;

    private String rootCategoryId;

    private RewardDiscountTLV rewardDiscount;

    private StringTLV skuName;

    private StringTLV promoDesciption;

    private long availableCount;

    private long expirateDate;

    /**
     * Filled from a 4-byte read, and printed in hex by toTlvString.
     */
    private long platformIds;

    private long priceAfterDiscount;

    /**
     * TLV specific length constants, in bytes
     */

    private final static int REWARD_ID_LENGTH = 49;

    /**
     * Each constant gives a fixed string field's width in the buffer, and pack advances the read
     * position by exactly that many bytes whatever the text's length.
     */
    private final static int PROMO_SKU_ID_LENGTH = 57;

    private final static int ENTITLEMENT_ID_LENGTH = 49;

    private final static int ROOT_CATEGORY_ID_LENGTH = 57;

    public RewardInfoTLV(Tag tag) {
        super(tag);
    }

    public long getAvailableCount() {
        return availableCount;
    }

    public long getCountUntilExpiration() {
        return countUntilExpiration;
    }

    public String getEntitlementId() {
        return entitlementId;
    }

    public long getExpirateDate() {
        return expirateDate;
    }

    public long getPlatformIds() {
        return platformIds;
    }

    public long getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public StringTLV getPromoDesciption() {
        return promoDesciption;
    }

    public String getPromoSkuId() {
        return promoSkuId;
    }

    public RewardDiscountTLV getRewardDiscount() {
        return rewardDiscount;
    }

    public String getRewardId() {
        return rewardId;
    }

    public long getRewardStatus() {
        return rewardStatus;
    }

    public long getRewardType() {
        return rewardType;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public StringTLV getSkuName() {
        return skuName;
    }

    public long getTimeUntilExpiration() {
        return timeUntilExpiration;
    }

    /**
     * Despite its name, this method reads from buff and does not write to it. super.pack runs
     * first, and its return value is passed back unchanged, so the position the caller receives
     * comes from the base class, not from nextPos.
     */
    public int pack(byte[] buff) {
        int startPos = super.pack(buff);

        // fields start after the 4-byte TLV header
        int nextPos = 4;

        // Offsets are absolute in buff and do not depend on startPos. rewardId occupies bytes 4 to
        // 52, and the remaining fields start at: rewardStatus 53, promoSkuId 57, entitlementId
        // 114, rewardType 163, countUntilExpiration 167, timeUntilExpiration 171, rootCategoryId
        // 175, availableCount 232, expirateDate 236, platformIds 244. The fixed part ends at 248,
        // or at 252 when the price is read.
        rewardId = createString(buff, nextPos, REWARD_ID_LENGTH);
        nextPos += REWARD_ID_LENGTH;

        // The layout follows this read order, not the order in which the fields are declared;
        // rewardStatus sits between the two id strings.
        rewardStatus = BinaryUtil.getUInt32(buff, nextPos);
        nextPos += 4; // int

        promoSkuId = createString(buff, nextPos, PROMO_SKU_ID_LENGTH);
        nextPos += PROMO_SKU_ID_LENGTH;

        entitlementId = createString(buff, nextPos, ENTITLEMENT_ID_LENGTH);
        nextPos += ENTITLEMENT_ID_LENGTH;

        rewardType = BinaryUtil.getUInt32(buff, nextPos);
        nextPos += 4; // int

        countUntilExpiration = BinaryUtil.getUInt32(buff, nextPos);
        nextPos += 4; // int

        timeUntilExpiration = BinaryUtil.getUInt32(buff, nextPos);
        nextPos += 4; // int

        rootCategoryId = createString(buff, nextPos, ROOT_CATEGORY_ID_LENGTH);
        nextPos += ROOT_CATEGORY_ID_LENGTH;

        availableCount = BinaryUtil.getUInt32(buff, nextPos);
        nextPos += 4; // int

        // The only 8-byte field, read with getLong64 instead of getUInt32.
        expirateDate = BinaryUtil.getLong64(buff, nextPos);
        nextPos += 8; // long

        platformIds = BinaryUtil.getUInt32(buff, nextPos);
        nextPos += 4; // int

        // When isSupportedVersion(8) is false, the price is not read and stays 0, and the nested
        // elements begin four bytes earlier, at 248.
        if (super.isSupportedVersion(8)) {
            priceAfterDiscount = BinaryUtil.getUInt32(buff, nextPos);
            nextPos += 4;
        }

        // A new parser starts at nextPos in the same buffer and uses this element's protocol
        // version. The SKU name is read with getInstance, while the discount and promo description
        // come from getOptionalInstance and may be null.
        final TLVParser tlvParser = new TLVParser(buff, nextPos, this.protocolVersion);
        rewardDiscount = (RewardDiscountTLV) tlvParser.getOptionalInstance(Tag.REWARD_DISCOUNT_TLV);
        skuName = (StringTLV) tlvParser.getInstance(Tag.SKU_NAME_TLV);
        promoDesciption = (StringTLV) tlvParser.getOptionalInstance(Tag.PROMO_DESCRIPTION_TLV);

        return startPos;
    }

    /**
     * Starts from the base header text and appends one labelled line per decoded field, each
     * prefixed by the current indent. Nested elements are rendered at indentCount + 1.
     */
    public String toTlvString(int indentCount) {
        StringBuilder sb = super.toTlvHeaderString(indentCount);

        String indentChars = super.getIndentStr(indentCount);

        sb.append(indentChars).append("rewardId:                " + rewardId + "\n");
        sb.append(indentChars).append("rewardStatus:            " + rewardStatus + "\n");
        sb.append(indentChars).append("entitlementId:           " + entitlementId + "\n");
        sb.append(indentChars).append("rewardType:              " + rewardType + "\n");
        sb.append(indentChars).append("countUntilExpiration:    " + countUntilExpiration + "\n");
        sb.append(indentChars).append("timeUntilExpiration:     " + timeUntilExpiration + "\n");
        sb.append(indentChars).append("rootCategoryId:          " + rootCategoryId + "\n");
        sb.append(indentChars).append("availableCount:          " + availableCount + "\n");
        sb.append(indentChars).append("expirateDate:            " + expirateDate + "\n");
        sb.append(indentChars).append("platformIds         " + Long.toHexString(platformIds) + "\n");
        // The indent for the next line is appended in advance. Each later block appends its text
        // and then the indent for whatever follows, so the returned string ends with indent
        // characters.
        sb.append(indentChars);

        // Uses the same version test as pack, so this line appears under the same condition in
        // which the price was decoded.
        if (super.isSupportedVersion(8)) {
            sb.append("priceAfterDiscount:            " + priceAfterDiscount + "\n");
            sb.append(indentChars);
        }

        if (rewardDiscount != null) {
            sb.append("rewardDiscountTLV:   " + rewardDiscount.toTlvString(indentCount + 1) + "\n");
            sb.append(indentChars);
        }

        // The SKU name is printed unconditionally, whereas the discount and promo description on
        // either side of it are checked for null first.
        sb.append("SkuNameTlv: " + skuName.toTlvString(indentCount + 1) + "\n");

        sb.append(indentChars);

        if (promoDesciption != null) {
            sb.append("promoDescriptionTLV:   " + promoDesciption.toTlvString(indentCount + 1) + "\n");
            sb.append(indentChars);
        }

        return sb.toString();
    }
}
