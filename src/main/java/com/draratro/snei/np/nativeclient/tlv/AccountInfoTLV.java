/*
 * Decodes an account-information record from a TLV byte buffer. The record has a fixed block
 * (account id, online id, country and language codes, account level), then two more numbers from
 * protocol version 3. After that come nested TLVs for the sign-in id and, from version 12, the
 * country name. pack fills the fields and toTlvString prints them, and both branch on the same
 * version checks, so a layout change must be made in both.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class AccountInfoTLV extends TLV {

	/**
	 * Fixed byte widths of the string fields; each read advances the offset by the full width.
	 */
	public static final int ONLINE_ID_LENGTH = 17;
	public static final int COUNTRY_CODE_LENGTH = 3;
	public static final int LANG_CODE_LENGTH = 6;

	private long accountId = 0;
	private String languageCode = null;
	private String countryCode = null;
	private String onlineId = null;
	private StringTLV signInId = null;
	private CountryNameTLV countryNameTLV = null;
	private long accountLevel = 0;
	private long contentRatingFlag = 0;
	private long age = 0;


	public AccountInfoTLV() {
		super(Tag.ACCOUNT_INFO_TLV);
	}

	public AccountInfoTLV(Tag tag) {
		super(tag);
	}

	public long getAccountId() {
		return accountId;
	}

	public long getAccountLevel() {
		return accountLevel;
	}

	public long getAge() {
		return age;
	}

	public long getContentRatingFlag() {
		return contentRatingFlag;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public CountryNameTLV getCountryNameTLV() {
		return countryNameTLV;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getOnlineId() {
		return onlineId;
	}

	public StringTLV getSignInId() {
		return signInId;
	}

	@Override
	public int pack(byte[] dat) {
		
		// The superclass reads the header first. Its return value is passed back untouched by the
		// field reads below.
		int packed = super.pack(dat);
		// fields follow the 4-byte TLV header
		int offset = 4;

		// The fixed block runs 8 + 17 + 3 + 6 + 4 bytes after the header, so the account level
		// ends at offset 42.
		this.accountId = BinaryUtil.getLong64(dat, offset); offset += 8;
		this.onlineId = createString(dat, offset, ONLINE_ID_LENGTH); offset += ONLINE_ID_LENGTH;
		this.countryCode = createString(dat, offset, COUNTRY_CODE_LENGTH); offset += COUNTRY_CODE_LENGTH;
		this.languageCode = createString(dat, offset, LANG_CODE_LENGTH); offset += LANG_CODE_LENGTH;
		this.accountLevel = BinaryUtil.getUInt32(dat, offset); offset += 4;

		// From version 3, the rating flag and age add 8 bytes, moving the start of the nested TLVs
		// from offset 42 to 50.
		if (super.isSupportedVersion(3)) {
			this.contentRatingFlag = BinaryUtil.getUInt32(dat, offset); offset += 4;
			this.age = BinaryUtil.getUInt32(dat, offset); offset += 4;
		}
	
		// Nested TLVs are read from wherever the fixed block ended, so any width error above
		// shifts every nested parse.
		TLVParser parser = new TLVParser(dat, offset, protocolVersion);

		this.signInId = (StringTLV)parser.getInstance(Tag.SIGNIN_ID_TLV);
		if (super.isSupportedVersion(12)) {
			this.countryNameTLV = (CountryNameTLV)parser.getInstance(Tag.COUNTRY_NAME_TLV);
		}

		return packed;
	}

	public void setAccountLevel(long accountLevel) {
		this.accountLevel = accountLevel;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	@Override
	public String toTlvString(int deep) {
		StringBuilder bld = super.toTlvHeaderString(deep);
		String indt = super.getIndentStr(deep);
		deep++;

		bld.append(indt).append("accountId:       " + accountId + "\n");
		bld.append(indt).append("onlineId:        " + onlineId + "\n");
		bld.append(indt).append("countryCode:     " + countryCode + "\n");
		bld.append(indt).append("languageCode:    " + languageCode + "\n");
		// The indent is appended here, ahead of whichever label comes next, which is why the
		// following appends leave it out.
		bld.append(indt);

		if (super.isSupportedVersion(3)) {
			bld.append("contentRatingFlag:" + contentRatingFlag + "\n");
			bld.append(indt).append("age:              " + age + "\n");
			bld.append(indt);
		}

		bld.append("accountLevel:    " + accountLevel + "\n");
		bld.append(indt).append("signInId:        " + signInId.toTlvString(deep) + "\n");
		if (super.isSupportedVersion(12)) {
			// This label gets no leading indent of its own.
			bld.append("countryNameTLV:          " + countryNameTLV.toTlvString(deep) + "\n");			
		}

		return bld.toString();
	}
}
