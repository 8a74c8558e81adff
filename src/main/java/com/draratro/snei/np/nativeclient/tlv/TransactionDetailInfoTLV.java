/*
 * Extends the thin transaction record with a list of ledger items. pack lets the parent decode the
 * fixed fields and string TLVs, then parses a LIST TLV from the same buffer, and toTlvString
 * appends that list to the parent's text. Call pack before toTlvString, because the list is null
 * until then.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class TransactionDetailInfoTLV extends TransactionThinInfoTLV {
    
    private ListTLV ledgerItems = null;

    public TransactionDetailInfoTLV() {
        super(Tag.TRANSACTION_DETAIL_INFO_TLV);
    }

    public TransactionDetailInfoTLV(Tag tag) {
        super(tag);
    }

    public ListTLV getLedgerItems() {
        return ledgerItems;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
     */
    @Override
    public int pack(byte[] buffer) {
        
        int result = super.pack(buffer);
                
        super.pack(buffer);
        
        // Based on total size above, we know where list tlv is located.
        int offset = 4 + getFixedLength();
            
        // getFixedLength() gives 40 (three 8-byte and four 4-byte fields), so this parser starts
        // at byte 44, right after the parent's fixed fields, and is asked for the LIST tag.
        ledgerItems = (ListTLV) new TLVParser(buffer, offset, protocolVersion).getInstance(Tag.LIST);

        return result;
    }
    
    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
     */
    @Override
    public String toTlvString(final int level) {
        StringBuilder sb = new StringBuilder(super.toTlvString(level));

        String indent = super.getIndentStr(level);
        
        sb.append(indent).append("ledgerItems:         " + ledgerItems.toTlvString(level + 1) + '\n');
        
        return sb.toString();
    }
}
