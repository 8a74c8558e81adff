/*
 * Decodes a SKU summary: a 4-byte type value, then optional game, video and comic SKU TLVs, each
 * found by its tag. The debug string lists all three labels whether or not the records are
 * present.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SkuInfoTLV extends TLV {

	public static final int SKU_INFO_TYPE_LENGTH = 4;
	private long skuInfoType;
	private GameSkuInfoTLV gameSkuInfoTLV;
	private VideoSkuInfoTLV videoSkuInfoTLV;
	private ComicSkuInfoTLV comicSkuInfoTLV;

	public SkuInfoTLV() {
		this(Tag.SKU_INFO_TLV);

		this.skuInfoType = 0;
		this.gameSkuInfoTLV = null;
		this.videoSkuInfoTLV = null;
		this.comicSkuInfoTLV = null;
	}

	public SkuInfoTLV(Tag tag) {
		super(tag);
	}

	public ComicSkuInfoTLV getComicSkuInfoTLV() {
		return comicSkuInfoTLV;
	}

	public GameSkuInfoTLV getGameSkuInfoTLV() {
		return gameSkuInfoTLV;
	}

	public long getSkuInfoType() {
		return skuInfoType;
	}

	public VideoSkuInfoTLV getVideoSkuInfoTLV() {
		return videoSkuInfoTLV;
	}

	@Override
	public int pack(byte[] bytes) {
		int length = super.pack(bytes);
		int offset = TLV_HEADER_OFFSET;
		/* skuInfoType: 4byte */
		skuInfoType = BinaryUtil.getUInt32(bytes, offset);
		// Advances past the 4-byte type, so the nested TLVs are parsed from offset 8.
		offset += SKU_INFO_TYPE_LENGTH;
		/* game, video and comic sku infos: optional */
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);

		gameSkuInfoTLV = (GameSkuInfoTLV) parser.getOptionalInstance(Tag.GAME_SKU_INFO_TLV);

		videoSkuInfoTLV = (VideoSkuInfoTLV) parser.getOptionalInstance(Tag.VIDEO_SKU_INFO_TLV);

		comicSkuInfoTLV = (ComicSkuInfoTLV) parser.getOptionalInstance(Tag.COMIC_SKU_INFO_TLV);

		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);

		/* skuInfoType */
		sb.append(space).append("skuInfoType:          " + skuInfoType + "\n");
		// An absent child is concatenated as the text "null", so each label always appears with
		// either a nested dump or "null".
		sb.append(space).append("gameSkuInfoTLV:        "
				+ (gameSkuInfoTLV != null ? gameSkuInfoTLV.toTlvString(indent + 1) : null) + "\n");
		sb.append(space).append("videoSkuInfoTLV: "
				+ (videoSkuInfoTLV != null ? videoSkuInfoTLV.toTlvString(indent + 1) : null) + "\n");
		sb.append(space).append("comicSkuInfoTLV:         "
				+ (comicSkuInfoTLV != null ? comicSkuInfoTLV.toTlvString(indent + 1) : null) + "\n");

		return sb.toString();
	}
}
