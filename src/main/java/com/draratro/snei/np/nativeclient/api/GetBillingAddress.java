package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

/**
 * A class to get billing address.
 */
public class GetBillingAddress extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetBillingAddress(NativeClient client) {
        // This class has no setParams, so nothing here adds request parameters.
        super(client, "getBill.action");
    }

    /**
     * This method uses APIBase.printDebug() method and prints result in the console.
     * <p>
     * @see APIBase#printDebug()
     */
    @Override
    public void printResult() {
        this.printDebug();
    }
    
    /**
     * This method prints structured result using the specified PrintWriter object
     * passed by argument.
     * <p>
     * @param printer The printer to be used to print the structured results to the
     *                          console, etc.
     */
    public void printResult(PrintWriter printer) {
        // Fields are fetched and printed in a fixed order: three street lines, city, province
        // code, then postal code. None is null-checked.
        TLVParser     parser  = super.getParser();
        printer.println(BinaryUtil.toHexStringForDebug(this.response));
        printer.println(parser.getInstance(Tag.STREET_ADDRESS1).toTlvString(0));
        printer.println(parser.getInstance(Tag.STREET_ADDRESS2).toTlvString(0));
        printer.println(parser.getInstance(Tag.STREET_ADDRESS3).toTlvString(0));
        printer.println(parser.getInstance(Tag.CITY).toTlvString(0));
        printer.println(parser.getInstance(Tag.PROVINCE_CODE_TLV).toTlvString(0));
        printer.println(parser.getInstance(Tag.POSTAL_CODE).toTlvString(0));
    }

}
