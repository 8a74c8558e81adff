/*
 * Decodes a sub-account record: five 4-byte settings, then a nested sign-in id string TLV and a
 * nested spending limit TLV. toTlvString prints both nested records, so they must be present after
 * pack.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SubAccountInfoTLV extends TLV {

	private long accountType;
	private long contentRating;
	private long chatControl;
	private long searchControl;
	private long spendingLimitFlag;
	private SpendingLimitTLV spendingLimit;
	private StringTLV signInId;

	public SubAccountInfoTLV() {
		// Uses the SUB_ACCOUNT_TLV tag; the fields stay at zero or null until pack runs.
		super(Tag.SUB_ACCOUNT_TLV);

		this.accountType = 0;
		this.contentRating = 0;
		this.chatControl = 0;
		this.searchControl = 0;
		this.spendingLimitFlag = 0;
		this.spendingLimit = null;
		this.signInId = null;
	}

	public SubAccountInfoTLV(Tag tag) {
		super(tag);
	}

	public long getAccountType() {
		return accountType;
	}

	public long getChatControl() {
		return chatControl;
	}

	public long getContentBaseRating() {
		return contentRating;
	}

	/**
	 * Returns the same field as getContentBaseRating.
	 */
	public long getContentRating() {
		return getContentBaseRating();
	}

	public long getSearchControl() {
		return searchControl;
	}

	public StringTLV getSignInId() {
		return signInId;
	}

	public SpendingLimitTLV getSpendingLimit() {
		return spendingLimit;
	}

	public long getSpendingLimitFlag() {
		return spendingLimitFlag;
	}

	@Override
	public int pack(byte[] bytes) {
		int length = super.pack(bytes);
		int offset = TLV_HEADER_OFFSET;
		/* accountType: 4byte */
		accountType = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* contentRating: 4byte */
		contentRating = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* chatControl: 4byte */
		chatControl = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* searchControl:4byte */
		searchControl = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* spendingLimitFlag: 4byte */
		spendingLimitFlag = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* signInIdTLV */
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);
		signInId = (StringTLV) parser.getInstance(Tag.SIGNIN_ID_TLV);
		/* spendingLimitTLV */
		spendingLimit = (SpendingLimitTLV) parser.getInstance(Tag.SPENDING_LIMIT_TLV);
		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);

		sb.append(space).append("accountType:     " + accountType + "\n");
		sb.append(space).append("contentRating:   " + contentRating + "\n");
		sb.append(space).append("chatControl:     " + chatControl + "\n");
		sb.append(space).append("searchControl:   " + searchControl + "\n");
		sb.append(space).append("spendingLimitFlag:" + spendingLimitFlag + "\n");
		// Both nested records are dereferenced, so pack must have set them.
		sb.append(space).append("signInId:        " + signInId.toTlvString(indent + 1) + "\n");
		sb.append(space).append("spendingLimit:   " + spendingLimit.toTlvString(indent + 1) + "\n");

		return sb.toString();
	}
}
