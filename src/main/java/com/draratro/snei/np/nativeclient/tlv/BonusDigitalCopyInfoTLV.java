/*
 * Decodes a bonus digital copy record: a 4-byte bdcType, a 49-byte content ID string, then a
 * required nested StringTLV holding the file ID. The StringTLV is read by a TLVParser that starts
 * after the fixed fields and uses the same protocolVersion.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class BonusDigitalCopyInfoTLV extends TLV {

    private long bdcType = 0;
    private static final int CONTENTID_LENGTH = 49;
    private String conentID = null;
    private StringTLV fileID = null;

    public BonusDigitalCopyInfoTLV() {
        this(Tag.BONUS_DIGITALCOPY_TLV);
    }

    public BonusDigitalCopyInfoTLV(Tag typeTag) {
        super(typeTag);
    }

    public long getBdcType() {
        return bdcType;
    }

    public String getConentID() {
        return conentID;
    }

    public StringTLV getFileID() {
        return fileID;
    }

    @Override
    public int pack(byte[] packedData) {
        int length = super.pack(packedData);
        // Fields start right after the tag and length header
        int offset = 4;
        bdcType = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;
        conentID = createString(packedData, offset, CONTENTID_LENGTH);
        offset += CONTENTID_LENGTH;

        // bdcType takes 4..7 and the content ID 8..56, so the nested file ID is parsed from offset
        // 57.
        TLVParser parser = new TLVParser(packedData, offset, protocolVersion);

        fileID = (StringTLV) parser.getInstance(Tag.FILE_ID_TLV);
        return length;
    }

    @Override
    public String toTlvString(int indent) {

        StringBuilder retValue = super.toTlvHeaderString(indent);
        String indentStr = super.getIndentStr(indent);
        retValue.append(indentStr);
        retValue.append(indentStr);
        retValue.append("bdcType:   " + bdcType + " (hardcoded to 1 in 3.7) \n");
        retValue.append("contentID: " + conentID + "\n");
        // The file ID prints three levels deeper than this record, for example at 5 when indent is
        // 2. fileID is used without a null check, so pack must have set it first.
        final int additionalIndent = 1 + 1 + 1;
        retValue.append("fileID:    " + fileID.toTlvString(indent + additionalIndent) + "\n");

        return retValue.toString();

    }
}
