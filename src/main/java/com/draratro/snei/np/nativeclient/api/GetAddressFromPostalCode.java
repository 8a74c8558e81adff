package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * A class to get address from postal code.
 */
public class GetAddressFromPostalCode extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetAddressFromPostalCode(NativeClient client) {
        super(client, "getAddr.action");
    }

    @Override
    public void printResult() {
        TLVParser     parser  = super.getParser();
        printDebug(BinaryUtil.toHexStringForDebug(this.response));
        printDebug(parser.getInstance(Tag.STREET_ADDRESS1).toTlvString(0));
        printDebug(parser.getInstance(Tag.CITY).toTlvString(0));
        printDebug(parser.getInstance(Tag.PROVINCE_CODE_TLV).toTlvString(0));
    }

    /**
     * Sets the parameters to the request object.
     * 
     * @param postalCode The target postal code
     */
    public void setParams(String postalCode) {
        // The postal code is the only request parameter.
        this.params.put("postalCode", postalCode);
    }

}
