/*
 * Builds a request for the "getCountries.action" endpoint by putting values into the params map
 * inherited from APIBase, optionally with a protocol version. After a call, printResult prints the
 * raw response in hex and then the LIST element taken from the parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * <P>
 * This command is for retrieving the list of supported countries.
 * 
 */
public class GetSupportedCountries extends APIBase {

    public GetSupportedCountries(NativeClient nativeClient) {
        super(nativeClient, "getCountries.action");
    }

    public void setParams() {
    }

    public void setParams(String protocolVersion) {
        super.params.put("version", protocolVersion);
    }

    public void setParamsWithDefaultProtocolVersion() {
        // Uses the same "version" key as setParams(String), with the value fixed at "12"; a later
        // setParams(String) call replaces it.
        super.params.put("version", "12");
    }

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        printDebug(((ListTLV) super.getParser().getInstance(Tag.LIST)).toTlvString(0));
    }

}
