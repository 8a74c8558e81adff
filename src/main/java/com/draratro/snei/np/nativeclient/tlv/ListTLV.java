package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of elements of one kind: the inner tag (2 bytes) and the count of elements (4 bytes),
 * then the elements, each a whole TLV of the inner tag.
 */
public class ListTLV extends TLV {

	public static final int INNER_TAG_LENGTH = 2;
	public static final int COUNT_OF_ELEMENTS_LENGTH = 4;

	private Tag innerTag;
	private long countOfElements;
	private List tlvList;

	public ListTLV() {
		this(Tag.LIST);
	}

	public ListTLV(Tag tag) {
		super(tag);
		this.innerTag = null;
		this.countOfElements = 0;
		this.tlvList = new ArrayList();
	}

	public long getCountOfElements() {
		return countOfElements;
	}

	public Tag getInnerTag() {
		return innerTag;
	}

	public List getTlvList() {
		return tlvList;
	}

	@Override
	public int pack(byte[] bytes) {
		int length = super.checkTagAndLength(bytes);
		this.bytes = bytes;
		int offset = TLV_HEADER_OFFSET;
		innerTag = Tag.getTag(bytes, offset);
		offset += INNER_TAG_LENGTH;
		countOfElements = BinaryUtil.getUInt32(bytes, offset);
		offset += COUNT_OF_ELEMENTS_LENGTH;

		// Elements of other tags in the list are skipped.
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);
		tlvList = parser.getOptionalInstances(innerTag);
		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);
		sb.append(space).append("innerTag:        " + innerTag + "\n");
		sb.append(space).append("countOfElements: " + countOfElements + "\n");
		for (int i = 0; i < tlvList.size(); i++) {
			sb.append(space).append("[" + i + "] " + ((TLV) tlvList.get(i)).toTlvString(indent + 1) + "\n");
		}
		return sb.toString();
	}
}
