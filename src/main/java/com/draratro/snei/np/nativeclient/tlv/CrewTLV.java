/*
 * Decodes a crew element: a 32-bit role value followed by nested strings. pack fetches the name
 * with getInstance and the alias and detail with getOptionalInstance. toTlvString always prints
 * the role and the name, prints the alias and detail only when they are not null, and indents each
 * child one level deeper.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class CrewTLV extends TLV {
	public static final int CREW_ROLE_LENGTH = 4;

	private long role;
	private StringTLV crewNameTLV;
	private StringTLV crewAliasTLV;
	private StringTLV crewDetailTLV;

	public CrewTLV() {
		super(Tag.CREW_TLV);
		role = 0;
		crewNameTLV = null;
		crewAliasTLV = null;
		crewDetailTLV = null;
	}

	/**
	 * Unlike the no-argument constructor, this one assigns nothing and leaves the fields at their
	 * Java defaults, which are also zero and null.
	 */
	public CrewTLV(Tag tag) {
		super(tag);
	}

	public StringTLV getCrewAlias() {
		return crewAliasTLV;
	}

	public StringTLV getCrewDetail() {
		return crewDetailTLV;
	}

	public StringTLV getCrewName() {
		return crewNameTLV;
	}

	public long getCrewRole() {
		return role;
	}

	@Override
	public int pack(byte[] payload) {
		int size = super.pack(payload);

		// The role occupies bytes 4 to 7, so nested parsing starts at 4 + 4 = 8.
		this.role = BinaryUtil.getUInt32(payload, 4);

		TLVParser parser = new TLVParser(payload, 4 + CREW_ROLE_LENGTH,
				protocolVersion);

		this.crewNameTLV = (StringTLV) parser
				.getInstance(Tag.CREW_NAME_TLV);
		this.crewAliasTLV = (StringTLV) parser
				.getOptionalInstance(Tag.CREW_ALIAS_TLV);
		this.crewDetailTLV = (StringTLV) parser
				.getOptionalInstance(Tag.CREW_DETAIL_TLV);

		return size;
	}

	@Override
	public String toTlvString(int level) {
		StringBuilder sb = super.toTlvHeaderString(level);

		String indent = super.getIndentStr(level);

		level++;

		sb.append(indent);
		sb.append("crewRole:        " + role + "\n");
		sb.append(indent);
		sb.append("crewNameTLV:     " + crewNameTLV.toTlvString(level) + "\n");

		if (null != crewAliasTLV) {
			sb.append(indent);
			sb.append("crewAliasTLV:    " + crewAliasTLV.toTlvString(level)
					+ "\n");
		}

		if (null != crewDetailTLV) {
			sb.append(indent);
			sb.append("crewDetailTLV:    " + crewDetailTLV.toTlvString(level)
					+ "\n");
		}

		return sb.toString();
	}
}
