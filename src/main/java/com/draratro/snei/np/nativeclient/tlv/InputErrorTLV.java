/*
 * Decodes one field and error pair of a BAD_REQUEST reply, reading both values as unsigned 32-bit
 * numbers into longs. toTlvString prints them in decimal.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * One rejected input field of a BAD_REQUEST reply: the field id and the error code, 4 bytes each.
 */
public class InputErrorTLV extends TLV {

    public static final int FIELD_ID_LENGTH = 4;
    public static final int ERROR_CODE_LENGTH = 4;

    private long fieldId = 0;
    private long errorCode = 0;

    public InputErrorTLV(Tag tag) {
        super(tag);
    }

    public long getErrorCode() {
        return errorCode;
    }

    public long getFieldId() {
        return fieldId;
    }

    @Override
    public int pack(byte[] buffer) {
        // The result of checkTagAndLength is returned unchanged, so the caller advances by the
        // length it reports.
        int length = super.checkTagAndLength(buffer);
        this.bytes = buffer;
        fieldId = BinaryUtil.getUInt32(buffer, TLV_HEADER_OFFSET);
        // The error code sits directly after the field id, at TLV_HEADER_OFFSET + 4. The pair
        // therefore fills TLV_HEADER_OFFSET through TLV_HEADER_OFFSET + 7.
        errorCode = BinaryUtil.getUInt32(buffer, TLV_HEADER_OFFSET + FIELD_ID_LENGTH);
        return length;
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);
        sb.append(space).append("fieldId:   " + fieldId + "\n");
        sb.append(space).append("errorCode: " + errorCode + "\n");
        return sb.toString();
    }
}
