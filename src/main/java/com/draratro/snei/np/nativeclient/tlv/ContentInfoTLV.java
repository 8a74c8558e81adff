/*
 * Decodes a content-info element: a 32-bit content type followed by nested TLVs, from which a
 * category thin-info element and a product thin-info element are picked out by tag. Call pack
 * before the getters or toTlvString, because until then they see only the constructor defaults of
 * zero and null. toTlvString prints the type, then prints each child that is present one level
 * deeper.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class ContentInfoTLV extends TLV {

	public static final int CONTENT_TYPE_LENGTH = 4;

	private long contentType;
	private CategoryThinInfoTLV categoryThinInfo;
	private ProductThinInfoTLV productThinInfo;

	public ContentInfoTLV() {
		this(Tag.CONTENT_INFO_TLV);
	}

	public ContentInfoTLV(Tag tag) {
		super(tag);
		this.contentType = 0;
		this.categoryThinInfo = null;
		this.productThinInfo = null;
	}

	public CategoryThinInfoTLV getCategoryThinInfo() {
		return categoryThinInfo;
	}

	public long getContentType() {
		return contentType;
	}

	public ProductThinInfoTLV getProductThinInfo() {
		return productThinInfo;
	}

	@Override
	public int pack(byte[] payload) {
		int size = super.pack(payload);

		// The content type occupies bytes 4 to 7, so nested parsing starts at 4 + 4 = 8.
		this.contentType = BinaryUtil.getUInt32(payload, 4);

		TLVParser parser = new TLVParser(payload, 4 + CONTENT_TYPE_LENGTH,
				protocolVersion);

		// Both children are looked up with getOptionalInstance, and toTlvString prints each one
		// only when it is not null.
		categoryThinInfo = (CategoryThinInfoTLV) parser
				.getOptionalInstance(Tag.CATEGORY_THIN_INFO_TLV);
		productThinInfo = (ProductThinInfoTLV) parser
				.getOptionalInstance(Tag.PRODUCT_THIN_INFO_TLV);

		return size;
	}

	@Override
	public String toTlvString(int level) {
		StringBuilder sb = super.toTlvHeaderString(level);

		String indent = super.getIndentStr(level);

		sb.append(indent);
		sb.append("contentType:         " + contentType + "\n");
		sb.append(indent);

		level++;
		if (null != categoryThinInfo) {

			sb.append("categoryThinInfo:    "
					+ categoryThinInfo.toTlvString(level) + "\n");
		}

		sb.append(indent);

		if (null != productThinInfo) {
			sb.append("productThinInfo:    "
					+ productThinInfo.toTlvString(level) + "\n");
		}

		return sb.toString();
	}
}
