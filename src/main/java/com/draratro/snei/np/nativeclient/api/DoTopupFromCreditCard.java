/*
 * Requests a credit-card top-up for a given amount and prints the reply. setParams stores the
 * amount as a decimal string. printResult dumps the raw response in hex, then reads four required
 * elements and prints each in turn: the top-up amount, the wallet balance after the transaction,
 * the card info and the transaction id. It has no try/catch, so a parse or cast failure reaches
 * the caller after the earlier lines are printed.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.CreditCardInfo;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.ULong64TLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class DoTopupFromCreditCard extends APIBase {
    /**
     * Constructor.
     * <p>
     * @param client The NativeClient object.
     */
    public DoTopupFromCreditCard(NativeClient client) {
        super(client, "topupCC.action");
    }

    @Override
    public void printResult() {
        
        printDebug(BinaryUtil.toHexStringForDebug(this.response));
        TLVParser parser = super.getParser();
        
        UInt32TLV        topupAmount = (UInt32TLV)        parser.getInstance(Tag.TOPUP_AMOUNT_TLV);
        printDebug(topupAmount.toTlvString(0));
        UInt32TLV        walletBalanceAfterTransaction = (UInt32TLV)    parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV);
        printDebug(walletBalanceAfterTransaction.toTlvString(0));
        CreditCardInfo   creditCardInfo = (CreditCardInfo)   parser.getInstance(Tag.CREDIT_CARD_INFO);
        printDebug(creditCardInfo.toTlvString(0));
        ULong64TLV       transactionId = (ULong64TLV)        parser.getInstance(Tag.TRANSACTION_ID_TLV);
        printDebug(transactionId.toTlvString(0));
    }

    public void setParams(int topupAmount) {
    	// Integer.toString gives plain decimal, e.g. 1500 becomes "1500" and -5 becomes "-5"; no
    	// range check is made here.
    	this.params.put("topupAmount",        Integer.toString(topupAmount));
    }
}
