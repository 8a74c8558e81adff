/*
 * Decodes one applicable-reward record from a byte array: fixed-width strings and numbers after
 * the header, then nested TLVs for a required discount, an optional description and an optional
 * promo SKU list. pack fills every field in one forward pass with a running offset. The getters
 * and toTlvString only read what pack stored, so pack must run first. The nested TLVs go to a
 * TLVParser that starts where the fixed part ends and uses this record's protocolVersion.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class ApplicableRewardInfoTLV extends TLV {
    /**
     * Byte widths of the fixed string fields. Each createString call and the offset step after it
     * use the same constant, so changing one constant moves every later field.
     */
    private static final int REWARD_ID_LENGTH = 49;
    private String rewardId;
    private long rewardStatus;
    private static final int ENTITLEMENT_ID_LENGTH = 49;
    private String entitlementId;
    private long rewardType;
    private long countUntilExpiration;
    private long timeUntilExpiration;
    private static final int ROOT_CATEGORY_ID_LENGTH = 57;
    private String rootCategoryId;
    private long availableCount;
    private long expirateDate;
    private long platformIds;
    private long priceAfterDiscount;
    private RewardDiscountTLV rewardDiscount;
    private StringTLV rewardDescription;
    private ListTLV promoSkuList;

    /**
     * ZERO_RESERVED_LENGTH is the width of the block after rewardStatus, which pack steps over
     * without decoding. PLATFORM_IDS_LENGTH is the width of the platformIds field.
     */
    private static final int ZERO_RESERVED_LENGTH = 57;
    private static final int PLATFORM_IDS_LENGTH = 4;
    
    public ApplicableRewardInfoTLV() {
        super(Tag.APPLICABLE_REWARD_INFO_TLV);
    }

    public ApplicableRewardInfoTLV(Tag typeTag) {
        super(typeTag);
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

    public ListTLV getPromoSkuList() {
        return promoSkuList;
    }

    public StringTLV getRewardDescription() {
        return rewardDescription;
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

    public long getTimeUntilExpiration() {
        return timeUntilExpiration;
    }

    @Override
    public int pack(byte[] packedData) {
        // Keeps the input array in the inherited bytes field. The length returned comes from
        // checkTagAndLength rather than from the base pack.
        this.bytes = packedData;
        int length = super.checkTagAndLength(packedData);
        // Fields start right after the tag and length header
        int offset = 4;
        // Offsets traced from 4: rewardId 4..52, rewardStatus 53..56, the skipped block 57..113,
        // entitlementId 114..162, then three 4-byte numbers at 163, 167 and 171.
        rewardId = createString(packedData, offset, REWARD_ID_LENGTH);
        offset += REWARD_ID_LENGTH;
        rewardStatus = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;
        offset += ZERO_RESERVED_LENGTH;

        entitlementId = createString(packedData, offset, ENTITLEMENT_ID_LENGTH);
        offset += ENTITLEMENT_ID_LENGTH;
        rewardType = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;
        countUntilExpiration = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;
        timeUntilExpiration = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;

        rootCategoryId = createString(packedData, offset, ROOT_CATEGORY_ID_LENGTH);
        offset += ROOT_CATEGORY_ID_LENGTH;

        // rootCategoryId ends at 231, so availableCount sits at 232..235, the 8-byte expirateDate
        // at 236..243, platformIds at 244..247 and priceAfterDiscount at 248..251.
        availableCount = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;
        expirateDate = BinaryUtil.getLong64(packedData, offset);
        offset += 8;

        platformIds = BinaryUtil.getUInt32(packedData, offset);
        offset += PLATFORM_IDS_LENGTH;
        priceAfterDiscount = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;
        // The nested TLVs are parsed from offset 252. The discount is requested with getInstance,
        // while the description and promo SKU list use getOptionalInstance and may be null, which
        // toTlvString checks.
        TLVParser parser = new TLVParser(packedData, offset, protocolVersion);
        rewardDiscount = (RewardDiscountTLV) parser.getInstance(Tag.REWARD_DISCOUNT_TLV);
        rewardDescription = (StringTLV) parser.getOptionalInstance(Tag.REWARD_DESCRIPTION_TLV);
        promoSkuList = (ListTLV) parser.getOptionalInstance(Tag.LIST,Tag.PROMO_SKU_TLV);
        return length;
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder retValue = super.toTlvHeaderString(indent);
        String indentStr = super.getIndentStr(indent);

        retValue.append(indentStr);
        retValue.append("rewardId:                " + rewardId + "\n");
        retValue.append(indentStr);
        retValue.append("rewardStatus:            " + rewardStatus + "\n");

        retValue.append(indentStr);
        retValue.append("entitlementId:           " + entitlementId + "\n");
        retValue.append(indentStr);
        retValue.append("rewardType:              " + rewardType + "\n");
        
        
        retValue.append(indentStr);
        retValue.append("countUntilExpiration:    " + countUntilExpiration + "\n");
        retValue.append(indentStr);
        retValue.append("timeUntilExpiration:     " + timeUntilExpiration + "\n");

        retValue.append(indentStr);
        retValue.append("rootCategoryId:          " + rootCategoryId + "\n");

        retValue.append(indentStr);
        retValue.append("availableCount:          " + availableCount + "\n");
        retValue.append(indentStr);
        retValue.append("expirateDate:            " + expirateDate + "\n");

        retValue.append(indentStr);
        // Printed in hex, so a value of 255 shows as ff.
        retValue.append("platformIds         " + Long.toHexString(platformIds) + "\n");
        
        retValue.append(indentStr);
        retValue.append("priceAfterDiscount:            " + priceAfterDiscount + "\n");
        retValue.append(indentStr);
        int childIndent = indent + 1;
        // rewardDiscount is used without a null check, so toTlvString expects pack to have set it.
        retValue.append("rewardDiscountTLV:   " + rewardDiscount.toTlvString(childIndent) + "\n");
        retValue.append(indentStr);
        if (rewardDescription != null) {
            // childIndent grows only when a description is present. With indent 0, the discount
            // prints at level 1 and the description at 2. The promo list prints at 2, or at 1 when
            // there is no description.
            childIndent++;
            retValue.append("rewardDescriptionTLV:   " + rewardDescription.toTlvString(childIndent) + "\n");
            retValue.append(indentStr);
        }
        if(promoSkuList != null)
        {
            retValue.append("promoSkuList: " + promoSkuList.toTlvString(childIndent) + "\n");     
        }
        
        return retValue.toString();
    }
}
