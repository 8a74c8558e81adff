/*
 * Decodes an ad record: a 4-byte location and a 57-byte category link id read as fixed-width
 * strings, then a nested image-URL string TLV at offset 4 + 4 + 57 = 65. Fields have no setters;
 * pack fills them and toTlvString prints them.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class AdInfoTLV extends TLV {

	public static final int LOCATION_LENGTH = 4;
	public static final int CATEGORY_LINK_ID_LENGTH = 57;

	/**
	 * Delegates to the tag constructor so both paths share one superclass call.
	 */
	public AdInfoTLV() {
		this(Tag.AD_INFO_TLV);
	}

	public AdInfoTLV(Tag tag) {
		super(tag);
	}

	private String location = null;
	private String categoryLinkId = null;
	private StringTLV imageUrl = null;

	public String getCategoryLinkId() {
		return this.categoryLinkId;
	}

	public StringTLV getImageUrl() {
		return this.imageUrl;
	}

	public String getLocation() {
		return this.location;
	}

	@Override
	public int pack(byte[] dat) {
		int packed = super.pack(dat);
		// fields follow the 4-byte TLV header
		int offset = 4;
		this.location = createString(dat, offset, LOCATION_LENGTH);
		offset += LOCATION_LENGTH;
		this.categoryLinkId = createString(dat, offset, CATEGORY_LINK_ID_LENGTH);
		offset += CATEGORY_LINK_ID_LENGTH;
		
		TLVParser parser = new TLVParser(dat, offset, this.protocolVersion);
		this.imageUrl = (StringTLV)parser.getInstance(Tag.IMAGE_URL_TLV);

		return packed;
	}

	@Override
	public String toTlvString(int deep) {
		StringBuilder bld = super.toTlvHeaderString(deep);
		String indt = super.getIndentStr(deep);
		// The nested image URL prints two levels deeper than this record's fields.
		deep += 2;
		bld.append(indt).append("location:         " + this.location + "\n");
		bld.append(indt).append("categoryLinkId:         " + this.categoryLinkId + "\n");
		bld.append(indt).append("imageUrl:    " + this.imageUrl.toTlvString(deep) + "\n");
		
		return bld.toString();
	}	
}
