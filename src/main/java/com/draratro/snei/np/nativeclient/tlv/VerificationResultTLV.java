/*
 * Carries one 32-bit status value: pack reads it from byte 4 into a long, setResult can overwrite
 * it, and toTlvString prints it under the label online availability.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class VerificationResultTLV extends TLV {
    
    private long result = 0;

    public VerificationResultTLV() {
        super(Tag.VERIFICATION_RESULT_TLV);
    }

    public VerificationResultTLV(Tag tag) {
        super(tag);
    }
    public long getResult() {
        return result;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
     */
    @Override
    public int pack(byte[] buffer) {
        
        // The base result goes into a local called packed, because the field result holds the
        // decoded value. This base result is what pack returns.
        int packed = super.pack(buffer);
        
        // This read comes after super.pack, so it replaces any value set earlier through
        // setResult.
        result = BinaryUtil.getUInt32(buffer, 4);
        
        return packed;
    }

    /**
     * @param result the result to set
     */
    public void setResult(long result) {
        this.result = result;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
     */
    @Override
    public String toTlvString(final int level) {
        
        StringBuilder sb = super.toTlvHeaderString(level);

        String indent = super.getIndentStr(level);

        sb.append(indent).append("online availability:          " + result + '\n');
        
        sb.append(indent);
        
        return sb.toString();
    }
}
