/*
 * Decodes a cast entry made only of nested TLVs: a required name StringTLV and an optional role
 * StringTLV. One TLVParser reads both in that order, starting right after the header.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class CastTLV extends TLV {

    private StringTLV castNameTLV = null;
    private StringTLV castRoleTLV = null;

    public CastTLV() {
        this(Tag.CAST_TLV);
    }

    public CastTLV(Tag tag) {
        super(tag);
    }

    public StringTLV getCastNameTLV() {
        return castNameTLV;
    }

    public StringTLV getCastRoleTLV() {
        return castRoleTLV;
    }

    @Override
    public int pack(byte[] packedData) {
        int length = super.pack(packedData);
        // Nested TLVs start right after the tag and length header
        TLVParser parser = new TLVParser(packedData, 4, protocolVersion);

        castNameTLV = (StringTLV) parser.getInstance(Tag.CAST_NAME_TLV);
        // May be null; toTlvString prints the role only when it is present.
        castRoleTLV = (StringTLV) parser.getOptionalInstance(Tag.CAST_ROLE_TLV);
        return length;
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder retValue = super.toTlvHeaderString(indent);
        String indentStr = super.getIndentStr(indent);
        final int additionalIndent = 1;
        // indentStr was built from the original indent before this step. Labels therefore stay at
        // the record's level, while the nested TLVs print one level deeper.
        indent += additionalIndent;

        retValue.append(indentStr);
        retValue.append("castNameTLV:     " + castNameTLV.toTlvString(indent) + "\n");
        if (castRoleTLV != null) {
            retValue.append(indentStr);
            retValue.append("castRoleTLV:     " + castRoleTLV.toTlvString(indent) + "\n");
        }
        return retValue.toString();
    }
}
