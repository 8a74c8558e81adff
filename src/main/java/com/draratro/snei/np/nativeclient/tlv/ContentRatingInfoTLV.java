/*
 * Decodes a content-rating element: a fixed 17-byte rating-system string, then nested TLVs holding
 * an image URL string fetched with getInstance and an optional list of rating descriptors. pack
 * reads these from a payload, and toTlvString prints them with the children indented deeper than
 * the element.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ContentRatingInfoTLV extends TLV {

	public static final int CONTENT_RATING_SYSTEM_LENGHT = 17;

	private String ratingSystem;
	private StringTLV imageUrlTLV;
	private ListTLV contentRatingDescList;

	public ContentRatingInfoTLV() {
		this(Tag.CONTENT_RATING_INFO_TLV);
	}

	public ContentRatingInfoTLV(Tag tag) {
		super(tag);
		this.ratingSystem = null;
		this.imageUrlTLV = null;
		this.contentRatingDescList = null;
	}

	public ListTLV getContentRatingDescList() {
		return contentRatingDescList;
	}

	public StringTLV getImageUrlTLV() {
		return imageUrlTLV;
	}

	public String getRatingSystem() {
		return ratingSystem;
	}

	@Override
	public int pack(byte[] payload) {
		int size = super.pack(payload);

		// The rating system spans bytes 4 to 20, so the parser starts at 4 + 17 = 21.
		this.ratingSystem = createString(payload, 4, CONTENT_RATING_SYSTEM_LENGHT);

		TLVParser parser = new TLVParser(payload, 4
				+ CONTENT_RATING_SYSTEM_LENGHT, protocolVersion);

		// The image URL comes from getInstance rather than getOptionalInstance, and toTlvString
		// prints it without a null check.
		this.imageUrlTLV = (StringTLV)parser.getInstance(Tag.IMAGE_URL_TLV);
		this.contentRatingDescList = (ListTLV) parser.getOptionalInstance(Tag.LIST);

		return size;
	}

	@Override
	public String toTlvString(int level) {
		StringBuilder sb = super.toTlvHeaderString(level);

		String indent = super.getIndentStr(level);

		sb.append(indent);

		sb.append(indent);
		sb.append("ratingSystem:        " + ratingSystem + "\n");

		// The URL prints two levels deeper than the element and the descriptor list one level
		// further: from level 1, the URL prints at level 3 and the list at level 4.
		level = level + 1 + 1;

		sb.append("imageUrlTLV:        " + imageUrlTLV.toTlvString(level) + "\n");

		level++;
		if(null != contentRatingDescList) {
			sb.append(indent);
			sb.append("contentRatingDescriptorList:" + contentRatingDescList.toTlvString(level)
					+ "\n");
		}

		return sb.toString();
	}
}
