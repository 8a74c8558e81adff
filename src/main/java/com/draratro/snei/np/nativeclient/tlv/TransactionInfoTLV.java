/*
 * Decodes a transaction summary: three 32-bit amounts read at fixed offsets after the first 4
 * bytes, followed by a LIST TLV of purchase items parsed from the same buffer. pack fills the
 * fields and returns the base class's result unchanged, and toTlvString prints them under the base
 * header. Until pack runs the amounts are 0 and the list is null, and toTlvString needs the list
 * to be set.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class TransactionInfoTLV extends TLV {

    private long subTotalPrice = 0;
    private long totalPrice = 0;
    private long totalSalesTax = 0;
    
    private ListTLV purchaseItemInfoTLVList = null;
    
    /**
     * Byte widths of the three amounts. pack advances its offset by these, so the amounts sit at
     * bytes 4, 8 and 12 and the list starts at byte 16.
     */
    public static final int SUB_TOTAL_PRICE_LENGTH = 4;

    public static final int TOTAL_PRICE_LENGTH = 4;

    public static final int TOTAL_SALES_TAX_LENGTH = 4;

    /**
    * Creates TLV with tag TRANSACTION_INFO_TLV
    */
    public TransactionInfoTLV() {
        this(Tag.TRANSACTION_INFO_TLV);
    }

    public TransactionInfoTLV(Tag tag) {
        super(tag);
    }

    /**
     * @return the purchaseItemInfoTLVList
     */
    public ListTLV getPurchaseItemInfoTLVList() {
        return purchaseItemInfoTLVList;
    }

    /**
     * @return the subTotalPrice
     */
    public long getSubTotalPrice() {
        return subTotalPrice;
    }

    /**
     * @return the totalPrice
     */
    public long getTotalPrice() {
        return totalPrice;
    }

    /**
     * @return the totalSalesTax
     */
    public long getTotalSalesTax() {
        return totalSalesTax;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
     */
    @Override
    public int pack(byte[] buffer) {
        
        int result = super.pack(buffer);

        // Fixed fields start at byte 4.
        int offset = 4;

        // Each amount is read as a 32-bit field and held in a long.
        subTotalPrice = BinaryUtil.getUInt32(buffer, offset); 
        offset += SUB_TOTAL_PRICE_LENGTH;

        totalPrice =  BinaryUtil.getUInt32(buffer, offset);
        offset += TOTAL_PRICE_LENGTH;

        totalSalesTax = BinaryUtil.getUInt32(buffer, offset);
        offset += TOTAL_SALES_TAX_LENGTH;
        
        purchaseItemInfoTLVList = (ListTLV) new TLVParser(buffer, offset, protocolVersion).getInstance(Tag.LIST);
        
        return result;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
     */
    @Override
    public String toTlvString(final int level) {
        
        StringBuilder sb = super.toTlvHeaderString(level);

        String indent = super.getIndentStr(level);

        // Prints totalPrice before subTotalPrice, unlike the order on the wire, and gives the
        // list's text no trailing newline.
        sb.append(indent).append("totalPrice:          " + totalPrice + '\n');
        sb.append(indent).append("subTotalPrice:       " + subTotalPrice + '\n');
        sb.append(indent).append("totalSalesTax:       " + totalSalesTax + '\n');
        sb.append(indent).append("purchaseItemInfoTLVList:  " + purchaseItemInfoTLVList.toTlvString(level + 1));
        return sb.toString();
    }
}
