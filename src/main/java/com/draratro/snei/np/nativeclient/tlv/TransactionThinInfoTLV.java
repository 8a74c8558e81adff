/*
 * Decodes a compact transaction record from a byte buffer: seven fixed-width numeric fields
 * starting at byte 4, then two string TLVs read through one parser placed just after them. The
 * fields are set only in pack, so pack must run before toTlvString or before the getters return
 * anything but defaults. Subclasses extend the record by calling super.pack and then parsing
 * further TLVs past getFixedLength(), as TransactionDetailInfoTLV does.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class TransactionThinInfoTLV extends TLV {
    
    /**
     * These fields have package access, so other classes in this package, including subclasses,
     * can read them directly. All stay 0 or null until pack runs.
     */
    long invoiceNumber = 0;
    long transactionId = 0;
    Date transactionDate = null;
    long invoiceOrderTotal = 0;
    long invoicePaymentTotal = 0;
    long invoiceBalance = 0;
    long transactionTypeId = 0;
    StringTLV transactionTypeTextTLV = null;
    StringTLV signinIdTLV = null;

    public TransactionThinInfoTLV() {
        super(Tag.TRANSACTION_THIN_INFO_TLV);
    }

    public TransactionThinInfoTLV(Tag tag) {
        super(tag);
    }
    
    protected int getFixedLength() {
        // Size in bytes of the fixed region that pack decodes: 3*64/8 + 4*32/8 = 24 + 16 = 40,
        // matching the three 8-byte and four 4-byte reads. It does not count the first 4 bytes.
        return 3*Long.SIZE/8 + 4*Integer.SIZE/8;
    }

    public long getInvoiceBalance() {
        return invoiceBalance;
    }

    public long getInvoiceNumber() {
        return invoiceNumber;
    }

    public long getInvoiceOrderTotal() {
        return invoiceOrderTotal;
    }

    public long getInvoicePaymentTotal() {
        return invoicePaymentTotal;
    }

    public StringTLV getSigninIdTLV() {
        return signinIdTLV;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    /**
     * @return the transactionId
     */
    public long getTransactionId() {
        return transactionId;
    }

    public long getTransactionTypeId() {
        return transactionTypeId;
    }

    public StringTLV getTransactionTypeTextTLV() {
        return transactionTypeTextTLV;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
     */
    @Override
    public int pack(byte[] buffer) {

        int result = super.pack(buffer);

        // Fixed fields start at byte 4.
        int offset = 4;

        invoiceNumber = BinaryUtil.getLong64(buffer, offset);
        offset += 8;
        
        transactionId = BinaryUtil.getLong64(buffer, offset);
        offset += 8;
        
        // Date(long) interprets the value as milliseconds since the epoch.
        transactionDate = new Date(BinaryUtil.getTimestamp(buffer, offset));
        offset += 8;

        // The order total and the balance are read as signed 32-bit values and may be negative,
        // while the payment total and the type id use the unsigned reader.
        invoiceOrderTotal = BinaryUtil.getSignedInt32(buffer, offset);
        offset += 4;

        invoicePaymentTotal = BinaryUtil.getUInt32(buffer, offset);
        offset += 4;

        invoiceBalance = BinaryUtil.getSignedInt32(buffer, offset);
        offset += 4;

        transactionTypeId = BinaryUtil.getUInt32(buffer, offset);
        offset += 4;

        // offset is now 44 (4 + 40). Both string TLVs are requested from this one parser, type
        // text first and then sign-in id.
        TLVParser tp = new TLVParser(buffer, offset, protocolVersion);
        
        transactionTypeTextTLV = (StringTLV) tp.getInstance(Tag.TRANSACTION_TYPE_TEXT_TLV);
        
        signinIdTLV = (StringTLV) tp.getInstance(Tag.SIGNIN_ID_TLV);

        return result;
    }
    
    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
     */
    @Override
    public String toTlvString(final int level) {
        
        StringBuilder sb = super.toTlvHeaderString(level);

        String indent = super.getIndentStr(level);

        sb.append(indent).append("invoiceNumber:       " + invoiceNumber + '\n');
        sb.append(indent).append("transactionId:       " + transactionId + '\n');
        sb.append(indent).append("transactionDate:     " + transactionDate + '\n');
        sb.append(indent).append("invoiceOrderTotal:   " + invoiceOrderTotal + '\n');
        sb.append(indent).append("invoicePaymentTotal: " + invoicePaymentTotal + '\n');
        sb.append(indent).append("invoiceBalance:      " + invoiceBalance + '\n');
        sb.append(indent).append("transactionTypeId:   " + transactionTypeId + '\n');
        // Both nested TLVs are dereferenced without a null check, so pack must have set them.
        sb.append(indent).append("transactionTypeText: " + transactionTypeTextTLV.toTlvString(level + 1) + '\n');
        sb.append(indent).append("signIn Id:           " + signinIdTLV.toTlvString(level + 1) + '\n');

        return sb.toString();
    }

}
