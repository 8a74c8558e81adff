/*
 * Holds a security question: a 4-byte numeric id followed by a nested string TLV with the question
 * text. pack fills both from bytes, the setters fill them directly, and toTlvString prints them.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SecurityQuestionTLV extends TLV {

	private long id;
	private StringTLV text;

	/**
	 * Uses the SECURITY_QUESTION_TLV tag; the fields stay empty until pack or the setters fill
	 * them.
	 */
	public SecurityQuestionTLV() {
		super(Tag.SECURITY_QUESTION_TLV);

		this.id = 0;
		this.text = null;
	}

	public SecurityQuestionTLV(Tag tag) {
		super(tag);
	}

	public long getId() {
		return getSecurityQuestionId();
	}

	public long getSecurityQuestionId() {
		return id;
	}

	public StringTLV getSecurityQuestionTextTLV() {
		return text;
	}

	public StringTLV getText() {
		return getSecurityQuestionTextTLV();
	}

	@Override
	public int pack(byte[] bytes) {
		int length = super.pack(bytes);
		int offset = TLV_HEADER_OFFSET;

		// security_question_id: 4byte
		id = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;

		// The text TLV starts at offset 8, right after the header and the id.
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);
		text = (StringTLV) parser.getInstance(Tag.SECURITY_QUESTION_TEXT_TLV);
		return length;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setText(StringTLV text) {
		this.text = text;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);

		sb.append(space).append("id:              " + id + "\n");
		// text must be non-null here, set by pack or setText, because it is dereferenced.
		sb.append(space).append("text:            " + text.toTlvString(indent + 1) + "\n");

		return sb.toString();
	}

}
