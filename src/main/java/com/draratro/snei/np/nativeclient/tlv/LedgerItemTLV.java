/*
 * Holds a ledger item element whose body is kept as bytes, not fields.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class LedgerItemTLV extends TLV {

    public LedgerItemTLV(Tag tag) {
        super(tag);
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder sb = super.toTlvHeaderString(indent);
        sb.append(super.getIndentStr(indent)).append(BinaryUtil.toHexStringForDebug(bytes, TLV_HEADER_OFFSET, bytes.length - TLV_HEADER_OFFSET));
        return sb.toString();
    }
}
