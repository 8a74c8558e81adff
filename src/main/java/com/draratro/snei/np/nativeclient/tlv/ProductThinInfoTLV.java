/*
 * Decodes a product summary into its unsigned type and an optional nested game-product summary
 * TLV, printing the child one indent deeper.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Product summary: a 32-bit product type, then the game product's summary when the product is a
 * game.
 */
public class ProductThinInfoTLV extends TLV {

	/**
	 * Four-byte type width; the parser for nested TLVs starts at the header plus this.
	 */
	public static final int PRODUCT_TYPE_LENGTH = 4;

	private long productType;
	/**
	 * Null until pack runs, and left null when no game summary TLV follows the type.
	 */
	private GameProductThinInfoTLV gameProductThinInfo;

	public ProductThinInfoTLV() {
		this(Tag.PRODUCT_THIN_INFO_TLV);
	}

	public ProductThinInfoTLV(Tag tag) {
		super(tag);
		this.productType = 0;
		this.gameProductThinInfo = null;
	}

	public GameProductThinInfoTLV getGameProductThinInfo() {
		return gameProductThinInfo;
	}

	public long getProductType() {
		return productType;
	}

	@Override
	public int pack(byte[] bytes) {
		// The header check runs first; the length it returns is what pack returns.
		int length = super.checkTagAndLength(bytes);
		this.bytes = bytes;
		productType = BinaryUtil.getUInt32(bytes, TLV_HEADER_OFFSET);
		// The parser reads this same array, given protocolVersion.
		TLVParser parser = new TLVParser(bytes, TLV_HEADER_OFFSET + PRODUCT_TYPE_LENGTH, protocolVersion);
		gameProductThinInfo = (GameProductThinInfoTLV) parser.getOptionalInstance(Tag.GAME_PRODUCT_THIN_INFO_TLV);
		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);
		sb.append(space).append("productType:         " + productType + "\n");
		sb.append(space).append("gameProductThinInfo: "
				+ (gameProductThinInfo != null ? gameProductThinInfo.toTlvString(indent + 1) : null) + "\n");
		return sb.toString();
	}
}
