/*
 * Sends the bindAccount action with credentials, a console id and an optional service entity.
 * After execute succeeds, printResult logs the reply as hex, then the account TLV, then the
 * required-field list when present. The action is not among those allowed under protocol version
 * 15, so execute throws when the version parameter is "15".
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * bindAccount API
 */

public class BindAccount extends APIBase {

    /**
     * The constructor for BindAccount.
     * 
     * @param client [IN] a NativeClient 
     */
    public BindAccount(NativeClient client) {
        super(client, "bindAccount.action");
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.draratro.snei.np.nativeclient.api.APIBase#printResult()
     */
    public void printResult() {

        // Like every printDebug call here, this line writes nothing if the client has no log.
        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();

        printDebug(((AccountInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV)).toTlvString(0));

        // The required-field list may be absent; null means there is nothing to print.
        ListTLV tlv = (ListTLV) parser.getOptionalInstance(Tag.LIST, Tag.REQUIRED_FIELD_TLV);
        if (tlv != null) {
            printDebug(tlv.toTlvString(0));
        }
    }

    /**
     * 
     * @param version [IN] a protocol version
     * @param username [IN] a username
     * @param password [IN] a password
     * @param consoleId [IN] a consoleId 
     */
    public void setParams(String version, String username, String password, String consoleId) {
        // These keys feed execute, which reads "version" to set the client's protocol version.
        params.put("version",   version);
        params.put("username",  username);
        params.put("password",  password);
        params.put("consoleId", consoleId);
    }
	
	/**
	 * Adds serviceEntity to the same four keys.
	 */
	public void setParams(String version, String username, String password, String consoleId, String serviceEntity) {
	    params.put("version",   version);
	    params.put("username",  username);
	    params.put("password",  password);
	    params.put("consoleId", consoleId);
	    params.put("serviceEntity", serviceEntity);
	}          
	
    /**
     * Sends protocol version "12" in place of a caller-supplied one.
     */
    public void setParamsWithDefaultProtocolVersion(String username, String password, String consoleId) {
        params.put("version",   "12");
        params.put("username",  username);
        params.put("password",  password);
        params.put("consoleId", consoleId);
    }
	
	// The version argument is ignored; the default protocol version is sent.
	public void setParamsWithDefaultProtocolVersion(String version, String username, String password, String consoleId, String serviceEntity) {
		params.put("version",   "12");
		params.put("username",  username);
		params.put("password",  password);
		params.put("consoleId", consoleId);
		params.put("serviceEntity", serviceEntity);
	}        
}
