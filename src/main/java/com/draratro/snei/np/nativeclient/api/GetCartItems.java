/*
 * Prints the reply of a cart request. printResult() hands off to the inherited printDebug(), while
 * the PrintWriter overload writes a hex dump followed by wallet info, wallet balance after the
 * transaction and transaction info. Each element is fetched just before it is printed.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

public class GetCartItems extends APIBase {

    /**
     * Constructor.
     * <p>
     * @param client        NativeClient object.
     */
    public GetCartItems(NativeClient client) {
        super(client, "getCart.action");
    }

    @Override
    public void printResult() {
        this.printDebug();
    }
    
    /**
     * Not an override and without a try/catch: a failed lookup or cast reaches the caller, with
     * the lines before it already written.
     */
    public void printResult(PrintWriter printer) {
    	
        TLVParser parser = super.getParser();
        
        printer.println(BinaryUtil.toHexStringForDebug(this.response));
        
        WalletInfoTLV walletInfo = (WalletInfoTLV)parser.getInstance(Tag.WALLET_INFO_TLV);
        printer.println(walletInfo.toTlvString(0));
        UInt32TLV walletBalanceAfterTransaction = (UInt32TLV)parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV);
        printer.println(walletBalanceAfterTransaction.toTlvString(0));
        TransactionInfoTLV transactionInfo = (TransactionInfoTLV)parser.getInstance(Tag.TRANSACTION_INFO_TLV);
        printer.println(transactionInfo.toTlvString(0));
    }
}
