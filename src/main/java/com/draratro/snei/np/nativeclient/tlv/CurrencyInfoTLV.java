/*
 * Decodes a currency element from its fixed-width fields. These are the currency code and symbol,
 * a 16-bit decimal position, and 32-bit minimum-charge and maximum-wallet-balance values. When
 * isSupportedVersion(3) holds, three more 32-bit values follow for symbol position, symbol spacing
 * and a tax-column flag. After the fixed fields, nested TLVs hold a top-up LIST fetched for every
 * version and, under the same version check, thousand-separator and decimal-letter strings. pack
 * walks the payload with a running offset, and toTlvString applies the same version checks. The
 * setters overwrite decoded values, and a later pack call replaces them again.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.UnsupportedEncodingException;

public class CurrencyInfoTLV extends TLV {
	public static final int CURRENCY_CODE_LENGTH = 4;
	public static final int DECIMAL_POSITION_LENGTH = 2;
	public static final int MIN_CHARGE_LENGTH = 4;
	public static final int MAX_WALLET_BALANCE_LENGTH = 4;
	public static final int SYMBOL_LENGTH = 4;

	/**
	 * Every Java platform must support UTF-8, so the catch in pack only satisfies the checked
	 * exception that this String constructor declares.
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";

	private String currencyCode;
	private String symbol;
	private int decimalPosition;
	private long minCharge;
	private long maxWalletBalance;
	private ListTLV topupAmountList;
	private StringTLV thousandSeparaterTLV;
	private StringTLV decimalLetterTLV;

	private long symbolPosition;
	private long symbolWithSpace;
	private long taxColumnFlag;

	public CurrencyInfoTLV() {
		this(Tag.CURRENCY_INFO_TLV);
	}

	public CurrencyInfoTLV(Tag tag) {
		super(tag);
		this.topupAmountList = null;
		this.currencyCode = null;
		this.symbol = null;
		this.decimalPosition = 0;
		this.minCharge = 0;
		this.maxWalletBalance = 0;
		this.symbolPosition = 0;
		this.symbolWithSpace = 0;
		this.taxColumnFlag = 0;
		this.thousandSeparaterTLV = null;
		this.decimalLetterTLV = null;
	}

	/**
	 * @return the currencyCode
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * @return the decimalLetterTLV
	 */
	public StringTLV getDecimalLetterTLV() {
		return decimalLetterTLV;
	}

	/**
	 * @return the decimalPosition
	 */
	public int getDecimalPosition() {
		return decimalPosition;
	}

	/**
	 * @return the maxWalletBalance
	 */
	public long getMaxWalletBalance() {
		return maxWalletBalance;
	}

	/**
	 * @return the minCharge
	 */
	public long getMinCharge() {
		return minCharge;
	}

	/**
	 * @return the symbol
	 */
	public String getSymbol() {
		return symbol;
	}

	/**
	 * @return the symbolPosition
	 */
	public long getSymbolPosition() {
		return symbolPosition;
	}

	/**
	 * @return the symbolWithSpace
	 */
	public long getSymbolWithSpace() {
		return symbolWithSpace;
	}

	/**
	 * @return the taxColumnFlag
	 */
	public long getTaxColumnFlag() {
		return taxColumnFlag;
	}

	/**
	 * @return the thousandSeparaterTLV
	 */
	public StringTLV getThousandSeparaterTLV() {
		return thousandSeparaterTLV;
	}

	/**
	 * @return the topupAmountList
	 */
	public ListTLV getTopupAmountList() {
		return topupAmountList;
	}

	@Override
	public int pack(byte[] payload) {
		int size = super.pack(payload);

		// The running offset starts at byte 4 and grows by each field's width, so the order of the
		// reads below must match the byte layout.
		int offset = 4;

		currencyCode = createString(payload, offset, CURRENCY_CODE_LENGTH);
		offset = offset + CURRENCY_CODE_LENGTH;

		try {
			// String.trim drops leading and trailing characters at or below U+0020, which includes
			// zero-byte padding; a multi-byte symbol must fit in the four bytes.
			symbol = new String(payload, offset, SYMBOL_LENGTH,
					DEFAULT_ENCODING).trim();
		} catch (UnsupportedEncodingException ex) {
			// Writing throw before the call lets the compiler see that this path ends, while
			// sneakyThrow passes the wrapped exception out without a throws clause on pack.
			throw sneakyThrow(new NativeClientException(ex));
		}
		offset = offset + SYMBOL_LENGTH;

		// The layout so far is code at bytes 4 to 7, symbol at 8 to 11, decimal position at 12 to
		// 13, minimum charge at 14 to 17 and maximum wallet balance at 18 to 21, which leaves the
		// offset at 22.
		decimalPosition = BinaryUtil.getUInt16(payload, offset);
		offset = offset + DECIMAL_POSITION_LENGTH;

		minCharge = BinaryUtil.getUInt32(payload, offset);
		offset = offset + MIN_CHARGE_LENGTH;

		maxWalletBalance = BinaryUtil.getUInt32(payload, offset);
		offset = offset + MAX_WALLET_BALANCE_LENGTH;

		// With version 3 support, these three values take bytes 22 to 33 and nested parsing starts
		// at 34; otherwise nested parsing starts at 22.
		if(isSupportedVersion(3)) {
			symbolPosition = BinaryUtil.getUInt32(payload, offset);
			offset = offset+ 4;
			symbolWithSpace = BinaryUtil.getUInt32(payload, offset);
			offset = offset+ 4;
			taxColumnFlag = BinaryUtil.getUInt32(payload, offset);
			offset = offset+ 4;
		}

		TLVParser parser = new TLVParser(payload, offset, protocolVersion);

		topupAmountList = (ListTLV) parser.getInstance(Tag.LIST);

		if(isSupportedVersion(3)) {
			thousandSeparaterTLV = (StringTLV) parser.getInstance(Tag.THOUSAND_SEPARATER_TLV);
			decimalLetterTLV = (StringTLV) parser.getInstance(Tag.DECIMAL_LETTER_TLV);
		}

		return size;
	}

	/**
	 * @param currencyCode
	 *            the currencyCode to set
	 */
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * @param decimalPosition
	 *            the decimalPosition to set
	 */
	public void setDecimalPosition(int decimalPosition) {
		this.decimalPosition = decimalPosition;
	}

	/**
	 * @param maxWalletBalance
	 *            the maxWalletBalance to set
	 */
	public void setMaxWalletBalance(long maxWalletBalance) {
		this.maxWalletBalance = maxWalletBalance;
	}

	/**
	 * @param minCharge
	 *            the minCharge to set
	 */
	public void setMinCharge(long minCharge) {
		this.minCharge = minCharge;
	}

	/**
	 * @param symbol
	 *            the symbol to set
	 */
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	@Override
	public String toTlvString(int level) {
		StringBuilder sb = super.toTlvHeaderString(level);

		String indent = super.getIndentStr(level);

		sb.append(indent);
		sb.append("currencyCode:      " + currencyCode + "\n");
		sb.append(indent);
		sb.append("symbol:            " + symbol + "\n");
		sb.append(indent);
		sb.append("decimalPosition:   " + Integer.toString(decimalPosition)
				+ "\n");
		sb.append(indent);
		sb.append("minCharge:         " + Long.toString(minCharge) + "\n");
		sb.append(indent);
		sb.append("maxWalletBalance:  " + Long.toString(maxWalletBalance)
				+ "\n");
		if(isSupportedVersion(3)) {
			sb.append(indent);
			sb.append("symbolPosition:    " + Long.toString(symbolPosition) + "\n");
			sb.append(indent);
			sb.append("symbolWithSpace:   " + Long.toString(symbolWithSpace) + "\n");
			sb.append(indent);
			sb.append("taxColumnFlag:     " + Long.toString(taxColumnFlag) + "\n");
		}

		// Nested elements print one level deeper than this element's own fields, and the two
		// version 3 strings print only under the same check that pack used to read them.
		level++;
		sb.append("topupAmount:       " + topupAmountList.toTlvString(level) + "\n");
		if(isSupportedVersion(3)) {
			sb.append("thousandSeparater: " + thousandSeparaterTLV.toTlvString(level) + "\n");
			sb.append("decimalLetter:     " + decimalLetterTLV.toTlvString(level) + "\n");
		}

		return sb.toString();
	}

	/**
	 * Throws the given throwable without requiring it to be declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because T is erased, the cast is not checked at run time, so the original throwable
		// propagates unchanged and the method never returns normally.
		throw (T) thrown;
	}
}
