/*
 * Requests stored credit-card information and prints the reply. printResult() relies on the
 * inherited printDebug(), and the PrintStream overload prints the hex dump and then the
 * CREDIT_CARD_INFO element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.CreditCardInfo;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * Credit card information class.
 */
public class GetCreditCardInfo extends APIBase {
    /**
     * Constructor.
     * <p>
     * @param client The NativeClient object.
     */
    public GetCreditCardInfo(NativeClient client) {
        super(client, "getCC.action");
    }

    @Override
    public void printResult() {
        this.printDebug();
    }
    
    public void printResult(PrintStream printer) {
    	// The hex dump is written before the parser is fetched, so raw bytes still appear if
    	// parsing or the cast below throws.
    	printer.println(BinaryUtil.toHexStringForDebug(this.response));
        TLVParser      parser  = super.getParser();
        CreditCardInfo ccInfo  = (CreditCardInfo) parser.getInstance(Tag.CREDIT_CARD_INFO);
        printer.println(ccInfo.toTlvString(0));
    }
}
