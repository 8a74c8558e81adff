/*
 * Decodes a reward record from a TLV byte array into its fields and prints them as an indented
 * debug string. pack reads a fixed run of text and numeric fields starting after the 4-byte
 * header. It then hands the remaining bytes to a TLVParser, which yields an optional discount TLV,
 * a SKU name TLV and an optional description TLV. toTlvString must run after pack, because it
 * reads the stored header bytes and the SKU name.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class RewardInfoTLV extends TLV {
	/**
	 * Widths in bytes of the fixed-size text fields. Each field is decoded by createString and
	 * trimmed, so a shorter value comes back without the NUL or space bytes that fill the rest of
	 * its slot.
	 */
	private static final int REWARD_ID_LENGTH = 49;
	private static final int PROMO_SKU_ID_LENGTH = 57;
	private static final int ENTITLEMENT_ID_LENGTH = 49;
	private static final int ROOT_CATEGORY_ID_LENGTH = 57;

	private String rewardId;
	private long rewardStatus;
	private String promoSkuId;
	private String entitlementId;
	private long rewardType;
	private long countUntilExpiration;
	private long timeUntilExpiration;
	private String rootCategoryId;
	private long availableCount;
	/**
	 * Read as 8 bytes with getLong64, like platformIds, while the other numeric fields are 4-byte
	 * values held in a long.
	 */
	private long expirateDate;
	private long platformIds;

	/**
	 * Nested TLVs found after the fixed part; rewardDiscount and promoDesciption are left null
	 * when the parser finds no such tag.
	 */
	private RewardDiscountTLV rewardDiscount;
	private StringTLV skuName;
	private StringTLV promoDesciption;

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

	@Override
	public int pack(byte[] bytes) {

		// super.pack only stores the array and returns the tag's declared length, which this
		// method returns unchanged; every field below is read from that array.
		int length = super.pack(bytes);

		int offset = TLV_HEADER_OFFSET;
		/* rewardId: 49byte */
		rewardId = createString(bytes, offset, REWARD_ID_LENGTH);
		offset += REWARD_ID_LENGTH;
		/* rewardStatus: 4byte */
		rewardStatus = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* promoSkuId: 57byte */
		promoSkuId = createString(bytes, offset, PROMO_SKU_ID_LENGTH);
		offset += PROMO_SKU_ID_LENGTH;
		/* entitlementId: 49byte */
		entitlementId = createString(bytes, offset, ENTITLEMENT_ID_LENGTH);
		offset += ENTITLEMENT_ID_LENGTH;
		/* rewardType: 4byte */
		rewardType = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* countUntilExpiration: 4byte */
		countUntilExpiration = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* timeUntilExpiration: 4byte */
		timeUntilExpiration = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* rootCategoryId: 57byte */
		rootCategoryId = createString(bytes, offset, ROOT_CATEGORY_ID_LENGTH);
		offset += ROOT_CATEGORY_ID_LENGTH;
		/* availableCount: 4byte */
		availableCount = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* expirateDate: 8byte */
		expirateDate = BinaryUtil.getLong64(bytes, offset);
		offset += 8;
		/* platformIds: 8byte */
		platformIds = BinaryUtil.getLong64(bytes, offset);
		offset += 8;
		/* rewardDiscount: optional */
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);
		// All three lookups use the same parser, in the order discount, SKU name, description.
		rewardDiscount = (RewardDiscountTLV) parser.getOptionalInstance(Tag.REWARD_DISCOUNT_TLV);
		/* skuName: required */
		skuName = (StringTLV) parser.getInstance(Tag.SKU_NAME_TLV);
		/* promoDesciption: optional */
		promoDesciption = (StringTLV) parser.getOptionalInstance(Tag.PROMO_DESCRIPTION_TLV);
		return length;
	}

	@Override
	public String toTlvString(int indent) {

		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);

		/* rewardId */
		sb.append(space);
		sb.append("rewardId:                " + rewardId + "\n");// nolint
		/* rewardStatus */
		sb.append(space);
		sb.append("rewardStatus:            " + rewardStatus + "\n");
		/* entitlementId */
		sb.append(space);
		sb.append("entitlementId:           " + entitlementId + "\n");// nolint
		/* rewardType */
		sb.append(space);
		sb.append("rewardType:              " + rewardType + "\n");
		/* countUntilExpiration */
		sb.append(space);
		sb.append("countUntilExpiration:    " + countUntilExpiration + "\n");
		/* timeUntilExpiration */
		sb.append(space);
		sb.append("timeUntilExpiration:     " + timeUntilExpiration + "\n");
		/* rootCategoryId */
		sb.append(space);
		sb.append("rootCategoryId:          " + rootCategoryId + "\n");// nolint
		/* availableCount */
		sb.append(space);
		sb.append("availableCount:          " + availableCount + "\n");
		/* expirateDate */
		sb.append(space);
		sb.append("expirateDate:            " + expirateDate + "\n");

		sb.append(space);
		sb.append("platformIds         " + Long.toHexString(platformIds) + "\n");

		sb.append(space);
		// Present discount raises indent for everything after it. With indent 1, the discount
		// prints at 2, the SKU name at 3 and the description at 4; without a discount they print
		// at 2 and 3.
		if (rewardDiscount != null) {
			indent++;
			sb.append("rewardDiscountTLV:   " + rewardDiscount.toTlvString(indent) + "\n");
			sb.append(space);
		}

		int childIndent = indent + 1;
		// skuName is dereferenced without a null check, so pack must have set it first.
		sb.append("SkuNameTlv: " + skuName.toTlvString(childIndent) + "\n");
		sb.append(space);

		if (promoDesciption != null) {
			childIndent++;
			sb.append("promoDescriptionTLV:   " + promoDesciption.toTlvString(childIndent) + "\n");
			sb.append(space);
		}

		return sb.toString();
	}

}
