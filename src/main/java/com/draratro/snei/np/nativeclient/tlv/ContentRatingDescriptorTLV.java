/*
 * Decodes a rating-descriptor element: a 32-bit descriptor type at byte 4, then nested TLVs that
 * hold an optional image URL string and an optional rating description string. pack fills the
 * fields from a raw payload and returns the size reported by the base class. toTlvString renders
 * the fields and nests each string that is present one level below this element.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class ContentRatingDescriptorTLV extends TLV {

	public static final int DESCRIPTOR_TYPE_LENGTH = 4;

	private long descriptorType;
	private StringTLV imageUrlTLV;
	private StringTLV contentRatingDescription;

	public ContentRatingDescriptorTLV() {
		this(Tag.CONTENT_RATING_DESCRIPTOR_TLV);
	}

	public ContentRatingDescriptorTLV(Tag tag) {
		super(tag);
		this.descriptorType = 0;
		this.imageUrlTLV = null;
		this.contentRatingDescription = null;

	}

	public StringTLV getContentRatingDescription() {
		return contentRatingDescription;
	}

	public long getDescriptorType() {
		return descriptorType;
	}

	public StringTLV getImageUrlTLV() {
		return imageUrlTLV;
	}

	@Override
	public int pack(byte[] payload) {

		int size = super.pack(payload);

		// Bytes 4 to 7 hold the type, so the parser starts at 4 + 4 = 8.
		this.descriptorType = BinaryUtil.getUInt32(payload, 4);

		TLVParser parser = new TLVParser(payload, 4 + DESCRIPTOR_TYPE_LENGTH,
				protocolVersion);

		imageUrlTLV = (StringTLV) parser
				.getOptionalInstance(Tag.IMAGE_URL_TLV);
		contentRatingDescription = (StringTLV) parser
				.getOptionalInstance(Tag.CONTENT_RATING_DESCRIPTION);

		return size;
	}

	@Override
	public String toTlvString(int level) {
		StringBuilder sb = super.toTlvHeaderString(level);

		String indent = super.getIndentStr(level);
		sb.append(indent);
		sb.append("descriptorType:         " + descriptorType + "\n");

		// Raising level before the child calls indents the nested strings deeper than this
		// element's own lines, while indent keeps the outer depth for the labels.
		level++;
		if (null != imageUrlTLV) {
			sb.append(indent);
			sb.append("imageUrlTLV:        " + imageUrlTLV.toTlvString(level)
					+ "\n");
		}

		if (null != contentRatingDescription) {
			sb.append(indent);
			sb.append("contentRatingDescription:"
					+ contentRatingDescription.toTlvString(level) + "\n");
		}

		return sb.toString();
	}
}
