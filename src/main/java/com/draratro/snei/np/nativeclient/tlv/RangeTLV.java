package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a longer result: the start position, the count of elements on this page and the
 * total count (4 bytes each), then the elements as whole TLVs. A range runs to the end of the
 * reply, so its declared length is not checked (see TLVParser.scan).
 */
public class RangeTLV extends TLV {

	public static final int START_POSITION_LENGTH = 4;
	public static final int COUNT_OF_ELEMENTS_LENGTH = 4;
	public static final int TOTAL_COUNT_LENGTH = 4;

	private long startPosition;
	private long countOfElements;
	private long totalCount;
	private List tlvList;

	public RangeTLV() {
		this(Tag.RANGE);
	}

	public RangeTLV(Tag tag) {
		super(tag);
		this.tlvList = new ArrayList();
	}

	public long getCountOfElements() {
		return countOfElements;
	}

	public List getTlvList() {
		return tlvList;
	}

	@Override
	public int pack(byte[] bytes) {
		int length = super.pack(bytes);
		int offset = TLV_HEADER_OFFSET;
		startPosition = BinaryUtil.getUInt32(bytes, offset);
		offset += START_POSITION_LENGTH;
		countOfElements = BinaryUtil.getUInt32(bytes, offset);
		offset += COUNT_OF_ELEMENTS_LENGTH;
		totalCount = BinaryUtil.getUInt32(bytes, offset);
		offset += TOTAL_COUNT_LENGTH;

		// The elements keep their order in the reply, whatever their tags.
		tlvList = new ArrayList();
		while (offset + TLV_HEADER_OFFSET <= bytes.length) {
			int elementLength = TLV_HEADER_OFFSET + BinaryUtil.getUInt16(bytes, offset + 2);
			byte[] element = new byte[elementLength];
			System.arraycopy(bytes, offset, element, 0, Math.min(elementLength, bytes.length - offset));
			TLV tlv = Tag.getTag(bytes, offset).newInstance();
			tlv.setVersion(protocolVersion);
			tlv.pack(element);
			tlvList.add(tlv);
			offset += elementLength;
		}
		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);
		sb.append(space).append("startPosition:   " + startPosition + "\n");
		sb.append(space).append("countOfElements: " + countOfElements + "\n");
		sb.append(space).append("totalCount:      " + totalCount + "\n");
		for (int i = 0; i < tlvList.size(); i++) {
			sb.append(space).append("[" + i + "] " + ((TLV) tlvList.get(i)).toTlvString(indent + 1) + "\n");
		}
		return sb.toString();
	}
}
