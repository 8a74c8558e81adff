package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * A class to get account services.
 */
public class GetAccountServices extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetAccountServices(NativeClient client) {
        super(client, "getSrvs.action");
    }

    @Override
    public void printResult() {
    	// The no-argument form only delegates to printDebug(). The structured output is produced
    	// only by printResult(PrintStream).
    	printDebug();
    }

    public void printResult(PrintStream printer) {

    	// Parsing failures are caught and printed as a stack trace, so a caller never sees an
    	// exception from here.
    	try {
            printer.println(BinaryUtil.toHexStringForDebug(this.response));

            TLVParser parser = super.getParser();
            RangeTLV rangeTLV = (RangeTLV)parser.getInstance(Tag.RANGE);
            printer.println(rangeTLV.toTlvString(0));
        }
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Sets the parameters to the request object.
     * 
     * @param startPosition   : start position
     * @param maxCountOfResults : maximum count of results
     */
	public void setParams(
    		int startPosition,
    		int maxCountOfResults) {
    	
    	// The paging values are converted from int to decimal strings, the same way as in
    	// GetAccountServiceDetail.
    	this.params.put("startPosition",        String.valueOf(startPosition));
    	this.params.put("maxCountOfResults",    String.valueOf(maxCountOfResults));
    }

}
