/*
 * Decodes a payment-card element: a fixed 21-byte masked card number, a nested payment-method
 * name, and optional nested card data decoded by CreditCardAdditionalInfo. pack fills these fields
 * from a payload, and toTlvString prints them, including the additional data only when it is
 * present. getNumber returns the same value as getMaskedCreditCardNumber.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class CreditCardInfo extends TLV {
	public static final int MASKED_CC_NUMBER_LENGTH = 21;

	private String number;
	private StringTLV paymentMethodName;
	private CreditCardAdditionalInfo creditCardAdditionalInfo;

	public CreditCardInfo() {
		this(Tag.CREDIT_CARD_INFO);
	}

	public CreditCardInfo(Tag tag) {
		super(tag);
		this.number = null;
		this.paymentMethodName = null;
		this.creditCardAdditionalInfo = null;
	}

	public CreditCardAdditionalInfo getCreditCardAdditionalInfo() {
		return creditCardAdditionalInfo;
	}

	/**
	 * @return the masked credit card number
	 */
	public String getMaskedCreditCardNumber() {
		return number;
	}

	public String getNumber() {
		return getMaskedCreditCardNumber();
	}

	public StringTLV getPaymentMethodName() {
		return paymentMethodName;
	}

	@Override
	public int pack(byte[] payload) {

		int size = super.pack(payload);

		// The masked number spans bytes 4 to 24, so nested parsing starts at 4 + 21 = 25.
		this.number = createString(payload, 4, MASKED_CC_NUMBER_LENGTH);

		TLVParser parser = new TLVParser(payload, 4 + MASKED_CC_NUMBER_LENGTH,
				protocolVersion);

		// The method name comes from getInstance and prints without a null check. The additional
		// info comes from getOptionalInstance and is checked for null before printing.
		this.paymentMethodName = (StringTLV) parser
				.getInstance(Tag.PAYMENT_METHOD_NAME);
		this.creditCardAdditionalInfo = (CreditCardAdditionalInfo) parser
				.getOptionalInstance(Tag.CREDIT_CARD_ADDITIONAL_INFO);

		return size;
	}

	@Override
	public String toTlvString(int level) {
		StringBuilder sb = super.toTlvHeaderString(level);

		String indent = super.getIndentStr(level);
		sb.append(indent);
		sb.append("MaskedCreditCardNumber:" + number + "\n");
		sb.append(indent);
		level++;
		sb.append("paymentMethodName: " + paymentMethodName.toTlvString(level)
				+ "\n");
		if (null != creditCardAdditionalInfo) {
			sb.append(indent);
			sb.append("creditCardAdditionalInfo:"
					+ creditCardAdditionalInfo.toTlvString(level) + "\n");
		}

		return sb.toString();
	}
}
