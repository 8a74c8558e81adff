package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * A class to get account service detail.
 */
public class GetAccountServiceDetail extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetAccountServiceDetail(NativeClient client) {
        super(client, "getSrvDetail.action");
    }

    @Override
    public void printResult() {

        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();
        // The whole result is printed as a single RANGE TLV.
        RangeTLV rangeTLV = (RangeTLV)parser.getInstance(Tag.RANGE);
        printDebug(rangeTLV.toTlvString(0));
    }

    /**
     * Sets the parameters to the request object.
     * 
     * @param serviceId     : service ID
     * @param startPosition : start position
     * @param maxCountOfResults   : maximum count of results
     */
	public void setParams(
    		String serviceId,
    		int startPosition,
    		int maxCountOfResults) {
    	
    	this.params.put("serviceId",          serviceId);
    	// Both integers are sent as decimal strings. For example, startPosition 0 and
    	// maxCountOfResults 20 become "0" and "20".
    	this.params.put("startPosition",      String.valueOf(startPosition));
    	this.params.put("maxCountOfResults",  String.valueOf(maxCountOfResults));
    }

}
