/*
 * Decodes two 4-byte numbers, a limit and an amount spent, from a TLV body and prints them.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SpendingLimitTLV extends TLV {

	/**
	 * Field widths in bytes: the limit sits at offset 4 and the spent amount at offset 8, so the
	 * body is 8 bytes.
	 */
	public static final int SPENDING_LIMIT_LENGTH = 4;
	public static final int SPENT_AMOUNT_LENGTH = 4;

	private long spendingLimit;
	private long spentAmount;

	public SpendingLimitTLV() {
		super(Tag.SPENDING_LIMIT_TLV);

		this.spendingLimit = 0;
		this.spentAmount = 0;
	}

	public SpendingLimitTLV(Tag tag) {
		super(tag);
	}

	public long getSpendingLimit() {
		return spendingLimit;
	}

	public long getSpentAmount() {
		return spentAmount;
	}

	@Override
	public int pack(byte[] bytes) {
		int length = super.pack(bytes);
		int offset = TLV_HEADER_OFFSET;
		/* spendingLimit 4byte */
		spendingLimit = BinaryUtil.getUInt32(bytes, offset);
		offset += SPENDING_LIMIT_LENGTH;
		/* spentAmount 4byte */
		spentAmount = BinaryUtil.getUInt32(bytes, offset);
		// The tag's declared length, as returned by TLV.pack.
		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);

		sb.append(space).append("spendingLimit:       " + spendingLimit + "\n");
		sb.append(space).append("spentAmount:         " + spentAmount + "\n");

		return sb.toString();
	}
}
