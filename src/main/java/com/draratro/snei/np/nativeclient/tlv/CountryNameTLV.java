/*
 * Decodes a country-name element holding two fixed-width strings: a 6-byte language code followed
 * by a 65-byte country name. pack fills both fields from a payload, and toTlvString prints them at
 * the element's own indent.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class CountryNameTLV extends TLV {

	private static int LANG_CODE_LENGTH = 6;
	private static int COUNTRY_NAME_LENGTH = 65;
	private String languageCode;
	private String countryName;

	public CountryNameTLV() {
		super(Tag.COUNTRY_NAME_TLV);
		languageCode = null;
		countryName = null;
	}

	public CountryNameTLV(Tag tag) {
		super(tag);
	}

	public String getCountryName() {
		return countryName;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	@Override
	public int pack(byte[] payload) {
		final int baseOffset = 4;
		int size = super.pack(payload);
		languageCode = createString(payload, baseOffset, LANG_CODE_LENGTH);
		// The language code spans bytes 4 to 9, so the name begins at 4 + 6 = 10 and ends at byte
		// 74.
		countryName = createString(payload, baseOffset + LANG_CODE_LENGTH,
				COUNTRY_NAME_LENGTH);
		return size;
	}

	@Override
	public String toTlvString(int level) {
		StringBuilder sb = super.toTlvHeaderString(level);
		final String indent = super.getIndentStr(level);
		level++;
		sb.append(indent).append("langCode:     " + languageCode + "\n");
		sb.append(indent).append("countryName:  " + countryName + "\n");
		return sb.toString();
	}
}
