/*
 * Decodes extra card data: four 32-bit values for expiry year, expiry month, start year and start
 * month, followed by a nested card-holder-name string. pack reads them in that fixed order, and
 * toTlvString prints them with the name one level deeper. getCardHolderName and getHolderNameTLV
 * return the same field.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class CreditCardAdditionalInfo extends TLV {
	private long expireYear;
	private long expireMonth;
	private long startYear;
	private long startMonth;
	private StringTLV cardHolderName;

	public CreditCardAdditionalInfo() {
		this(Tag.CREDIT_CARD_ADDITIONAL_INFO);
	}

	public CreditCardAdditionalInfo(Tag tag) {
		super(tag);
		this.expireYear = 0;
		this.expireMonth = 0;
		this.startYear = 0;
		this.startMonth = 0;
		this.cardHolderName = null;
	}

	/**
	 * @return the cardHolderName
	 */
	public StringTLV getCardHolderName() {
		return getHolderNameTLV();
	}

	public long getExpireMonth() {
		return expireMonth;
	}

	public long getExpireYear() {
		return expireYear;
	}

	public StringTLV getHolderNameTLV() {
		return cardHolderName;
	}

	public long getStartMonth() {
		return startMonth;
	}

	public long getStartYear() {
		return startYear;
	}

	@Override
	public int pack(byte[] payload) {
		int size = super.pack(payload);

		// Each value is four bytes, read from 4 + 0, 4 + 4, 4 + 8 and 4 + 12. Together they span
		// bytes 4 to 19, so nested parsing starts at 4 + 16 = 20.
		this.expireYear = BinaryUtil.getUInt32(payload, 4 + 0);
		this.expireMonth = BinaryUtil.getUInt32(payload, 4 + 4);
		this.startYear = BinaryUtil.getUInt32(payload, 4 + 8);
		this.startMonth = BinaryUtil.getUInt32(payload, 4 + 12);

		TLVParser parser = new TLVParser(payload, 4 + 16, protocolVersion);

		// The holder name comes from getInstance, and toTlvString prints it without a null check.
		this.cardHolderName = (StringTLV) parser
				.getInstance(Tag.CARD_HOLDER_NAME_TLV);

		return size;
	}

	@Override
	public String toTlvString(int level) {
		StringBuilder sb = super.toTlvHeaderString(level);

		String indent = super.getIndentStr(level);
		sb.append(indent);
		sb.append("expireYear:        " + expireYear + "\n");
		sb.append(indent);
		sb.append("expireMonth:       " + expireMonth + "\n");
		sb.append(indent);
		sb.append("startYear:         " + startYear + "\n");
		sb.append(indent);
		sb.append("startMonth:        " + startMonth + "\n");
		sb.append("cardHolderName:    "
				+ cardHolderName.toTlvString(level + 1) + "\n");

		return sb.toString();
	}
}
