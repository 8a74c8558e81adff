/*
 * Decodes a detailed SKU record: a 4-byte type value, then up to three nested TLVs for game, video
 * and comic details, each looked up by its own tag. toTlvString prints the type and only the
 * nested records that were found.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SkuDetailedInfoTLV extends TLV {

	public static final int SKU_INFO_TYPE_LENGTH = 4;
	/**
	 * Read at offset 4; pack does not use it to decide which nested records to read.
	 */
	private long skuInfoType;
	private GameSkuDetailedInfoTLV gameSkuDetailedInfoTLV;
	private VideoSkuDetailedInfoTLV videoSkuDetailedInfoTLV;
	private ComicSkuDetailedInfoTLV comicSkuDetailedInfoTLV;

	public SkuDetailedInfoTLV() {
		this(Tag.SKU_DETAILED_INFO_TLV);

		this.skuInfoType = 0;
		this.gameSkuDetailedInfoTLV = null;
		this.videoSkuDetailedInfoTLV = null;
		this.comicSkuDetailedInfoTLV = null;
	}

	public SkuDetailedInfoTLV(Tag tag) {
		super(tag);
	}

	public ComicSkuDetailedInfoTLV getComicSkuDetailedInfoTLV() {
		return comicSkuDetailedInfoTLV;
	}

	public GameSkuDetailedInfoTLV getGameSkuDetailedInfoTLV() {
		return gameSkuDetailedInfoTLV;
	}

	public long getSkuInfoType() {
		return skuInfoType;
	}

	public VideoSkuDetailedInfoTLV getVideoSkuDetailedInfoTLV() {
		return videoSkuDetailedInfoTLV;
	}

	@Override
	public int pack(byte[] bytes) {
		int length = super.pack(bytes);
		int offset = TLV_HEADER_OFFSET;
		/* skuInfoType: 4byte */
		skuInfoType = BinaryUtil.getUInt32(bytes, offset);
		offset += SKU_INFO_TYPE_LENGTH;
		/* game, video and comic detailed infos: optional */
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);

		gameSkuDetailedInfoTLV = (GameSkuDetailedInfoTLV) parser.getOptionalInstance(Tag.GAME_SKU_DETAILED_INFO_TLV);
		videoSkuDetailedInfoTLV = (VideoSkuDetailedInfoTLV) parser.getOptionalInstance(Tag.VIDEO_SKU_DETAILED_INFO_TLV);
		comicSkuDetailedInfoTLV = (ComicSkuDetailedInfoTLV) parser.getOptionalInstance(Tag.COMIC_SKU_DETAILED_INFO_TLV);

		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);
		/* skuInfoType */
		sb.append(space);
		sb.append("skuInfoType:         " + skuInfoType + "\n");

		// This indent is written once, before the first nested record printed. When none is
		// present, the string ends with the indent.
		sb.append(space);

		if (gameSkuDetailedInfoTLV != null) {
			sb.append("gameSkuDetailedInfoTLV:" + gameSkuDetailedInfoTLV.toTlvString(indent + 1) + "\n");
		}
		if (videoSkuDetailedInfoTLV != null) {
			sb.append("videoSkuDetailedInfoTLV:" + videoSkuDetailedInfoTLV.toTlvString(indent + 1) + "\n");
		}
		if (comicSkuDetailedInfoTLV != null) {
			sb.append("comicSkuDetailedInfoTLV:" + comicSkuDetailedInfoTLV.toTlvString(indent + 1) + "\n");
		}
		return sb.toString();
	}
}
