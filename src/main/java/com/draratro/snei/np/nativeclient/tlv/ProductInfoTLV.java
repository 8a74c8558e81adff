/*
 * Decodes a product record into its unsigned type and an optional nested game-product TLV, and
 * prints both, with the child one indent deeper.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Product details: a 32-bit product type, then the game product's details when the product is a
 * game.
 */
public class ProductInfoTLV extends TLV {

	/**
	 * Width of the type field; nested TLVs are scanned from the header plus these four bytes.
	 */
	public static final int PRODUCT_TYPE_LENGTH = 4;

	private long productType;
	/**
	 * Null until pack runs, and still null after it when no game-product TLV follows the type.
	 */
	private GameProductInfoTLV gameProductInfo;

	public ProductInfoTLV() {
		this(Tag.PRODUCT_INFO_TLV);
	}

	public ProductInfoTLV(Tag tag) {
		super(tag);
		this.productType = 0;
		this.gameProductInfo = null;
	}

	public GameProductInfoTLV getGameProductInfo() {
		return gameProductInfo;
	}

	public long getProductType() {
		return productType;
	}

	@Override
	public int pack(byte[] bytes) {
		int length = super.checkTagAndLength(bytes);
		this.bytes = bytes;
		// Masked to unsigned, so bytes ff ff ff ff read as 4294967295, not -1.
		productType = BinaryUtil.getUInt32(bytes, TLV_HEADER_OFFSET);
		TLVParser parser = new TLVParser(bytes, TLV_HEADER_OFFSET + PRODUCT_TYPE_LENGTH, protocolVersion);
		gameProductInfo = (GameProductInfoTLV) parser.getOptionalInstance(Tag.GAME_PRODUCT_INFO_TLV);
		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);
		sb.append(space).append("productType:         " + productType + "\n");
		// A missing child prints as the word null.
		sb.append(space).append("gameProductInfo:     "
				+ (gameProductInfo != null ? gameProductInfo.toTlvString(indent + 1) : null) + "\n");
		return sb.toString();
	}
}
