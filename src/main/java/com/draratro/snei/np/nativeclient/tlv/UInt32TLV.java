/*
 * Holds one 32-bit number, which pack decodes from bytes 4 to 7 into a long; toTlvString prints it
 * under the base header.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class UInt32TLV extends TLV {

    private long value = 0;
    
    /**
     * Creates UInt32TLV with tag tag
     * @param tag
     */
    public UInt32TLV(Tag tag) {
        super(tag);
    }

    public long getValue() {
        return value;
    }
    
    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
     */
    @Override
    public int pack(byte[] buffer) {
        int result = super.pack(buffer);

        // Reads at the fixed offset 4, so the value stays 0 until pack runs.
        value = BinaryUtil.getUInt32(buffer, 4);

        return result;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
     */
    @Override
    public String toTlvString(int level) {
        
        StringBuilder sb = super.toTlvHeaderString(level);
        
        String indent = super.getIndentStr(level);

        // Appends the bare number with no label and no trailing newline.
        sb.append(indent).append(value);
     
        return sb.toString();
    }
}
