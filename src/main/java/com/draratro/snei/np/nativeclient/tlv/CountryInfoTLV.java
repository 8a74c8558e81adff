/*
 * Decodes a country element made of a 3-byte country code, a 32-bit date format, and a 32-bit
 * store-support value that is present only when isSupportedVersion(3) holds. Nested LIST elements
 * follow and are sorted by the tag of their items. In pack, that version-dependent field moves the
 * point where nested parsing begins. toTlvString applies the same version checks, so it prints the
 * fields pack read.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Iterator;
import java.util.List;

public class CountryInfoTLV extends TLV {
	public static final int COUNTRY_CODE_LENGTH = 3;
	public static final int DATE_FORMAT_LENGTH = 4;

	private long dateFormat;
	private String countryCode;
	private long storeSupport;
	private ListTLV langListTLV;
	private ListTLV countryNameListTLV;

	public CountryInfoTLV() {
		super(Tag.COUNTRY_INFO_TLV);
		dateFormat = 0;
		countryCode = null;
		storeSupport = 0;
		langListTLV = null;
		countryNameListTLV = null;
	}

	public CountryInfoTLV(Tag tag) {
		super(tag);
	}

	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Returns the items of the language-code list kept by pack; langListTLV stays null until pack
	 * finds such a list.
	 */
	public List getCountryLanguages() {
		return langListTLV.getTlvList();
	}

	public List getCountryNames(){
		return countryNameListTLV.getTlvList();
	}

	public long getDateFormat() {
		return dateFormat;
	}

	public ListTLV getLanguageCodeList() {
		return langListTLV;
	}

	public long getStoreSupport() {
		return storeSupport;
	}

	@Override
	public int pack(byte[] payload) {
		int size = super.pack(payload);

		countryCode = createString(payload, 4, COUNTRY_CODE_LENGTH);

		dateFormat = BinaryUtil
				.getUInt32(payload, 4 + COUNTRY_CODE_LENGTH);

		// The code takes bytes 4 to 6 and the date format bytes 7 to 10, so the next field starts
		// at 4 + 3 + 4 = 11. With version 3 support, the store-support value takes bytes 11 to 14
		// and nested parsing starts at 15.
		int offset = 4 + COUNTRY_CODE_LENGTH + DATE_FORMAT_LENGTH;

		if(isSupportedVersion(3)) {
			storeSupport = BinaryUtil.getUInt32(payload, offset);
			offset += 4;
		}

		TLVParser parser = new TLVParser(payload,
				offset, protocolVersion);

		// Each LIST is sorted by the tag of its inner items. A language-code list is kept, a
		// country-name list is kept only with version 10 support, and any other list is dropped.
		// If two lists share an inner tag, the later one wins.
		List<ListTLV> langCodeList = parser.getInstances(Tag.LIST);
		Iterator<ListTLV> iterator = langCodeList.iterator();
		while (iterator.hasNext()) {
			ListTLV listTLV = iterator.next();
			Tag tag = listTLV.getInnerTag();
			if(tag == Tag.LANGUAGE_CODE_TLV) {
				langListTLV = listTLV;
			}else if(tag == Tag.COUNTRY_NAME_TLV && isSupportedVersion(10)){
				countryNameListTLV = listTLV;
			}
		}

		return size;
	}

	@Override
	public String toTlvString(int level) {
		StringBuilder sb = super.toTlvHeaderString(level);

		String indent = super.getIndentStr(level);

		sb.append(indent);
		sb.append("countryCode:        " + countryCode + "\n");
		level++;
		sb.append(indent);
		sb.append("dateFormat:     " + dateFormat + "\n");

		sb.append(indent);
		if(isSupportedVersion(3)) {
			sb.append("storeSupport:   " + storeSupport + "\n");
			sb.append(indent);
		}

		sb.append("langList:        " + langListTLV.toTlvString(level) + "\n");

		sb.append(indent);

		// The country-name list prints only when version 10 is supported and pack actually kept
		// one.
		if(isSupportedVersion(10) && countryNameListTLV != null){
			sb.append("countryNameTLV: " + countryNameListTLV.toTlvString(level) + "\n");
			sb.append(indent);
		}

		return sb.toString();
	}

}
