package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * A class to get activation code.
 */
public class GetActivationCode extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetActivationCode(NativeClient client) {
        super(client, "getActCode.action");
    }

    @Override
    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(this.response));
        TLVParser parser              = super.getParser();
        // The activation code arrives as a string TLV and is printed with its tag.
        StringTLV activationCode = (StringTLV) parser.getInstance(Tag.ACTIVATION_CODE_TLV);
        activationCode.getValue();
        printDebug(activationCode.toTlvString(0));
    }

    /**
     * Sets the parameters to the request object.
     * 
     * @param esn The ESN of current console
     * @param consoleId The current console ID
     * @param userToken The current user token
     */
    public void setParams(
    		String esn,
    		String consoleId,
    		String userToken) {
        
        // This overload always sends protocol version "12". Use the four-argument form to choose
        // another version.
        this.params.put("version",          "12");
        // esn and consoleId are optional and are left out when null. userToken is always put.
        if (esn != null) {
            this.params.put("esn",          esn);
        }
        if (consoleId != null) {
            this.params.put("consoleId",    consoleId);
        }
        this.params.put("userToken",        userToken);
    }
    
    /**
     * Same as the three-argument form, but the caller supplies the version. Note that esn comes
     * before consoleId here, the reverse of the CreateSessionByTicket order.
     */
    public void setParams(
    		String protocolVersion,
    		String esn,
    		String consoleId,
    		String userToken) {
        
        this.params.put("version",          protocolVersion);
        if (esn != null) {
            this.params.put("esn",          esn);
        }
        if (consoleId != null) {
            this.params.put("consoleId",    consoleId);
        }
        this.params.put("userToken",        userToken);
    }

}
