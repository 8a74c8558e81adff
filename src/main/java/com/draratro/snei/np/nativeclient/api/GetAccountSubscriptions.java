package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * A class to get account subscriptions.
 */
public class GetAccountSubscriptions extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetAccountSubscriptions(NativeClient client) {
        super(client, "getSubscr.action");
    }

    @Override
    public void printResult() {

        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();
        // After the hex dump, the result is printed as one RANGE TLV.
        RangeTLV rangeTLV = (RangeTLV)parser.getInstance(Tag.RANGE);
        printDebug(rangeTLV.toTlvString(0));
    }

    /**
     * Sets the parameters to the request object.
     * 
     * @param serviceId             : service ID :
     * @param startPosition         : start position :
     * @param maxCountOfResults     : maximum count of results :
     */
	public void setParams(
    		String serviceId,
    		String startPosition,
    		String maxCountOfResults) {
    	
    	// Values are put exactly as given and are not converted from int. Callers must pass the
    	// positions as decimal strings themselves.
    	this.params.put("serviceId",          serviceId);
    	this.params.put("startPosition",      startPosition);
    	this.params.put("maxCountOfResults",  maxCountOfResults);
    }

}
