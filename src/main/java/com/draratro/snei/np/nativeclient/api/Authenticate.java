/*
 * Sends the authenticate action, which is one of the three actions still allowed under protocol
 * version 15. The setParams variants put the credentials, console id, optional service entity and
 * protocol version into the shared params map. printResult(PrintStream) dumps the reply as hex,
 * then the account, flow-control, currency, sub-account and spending-limit TLVs, then the
 * required-field list when one is present.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * authenticate API
 */
public class Authenticate extends APIBase {

    /**
     * The constructor for Authenticate.
     * 
     * @param client [IN] a NativeClient 
     */
    public Authenticate(NativeClient client) {
        super(client, "authenticate.action");
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.draratro.snei.np.nativeclient.api.APIBase#printResult()
     */
    public void printResult() {
        printDebug();
    }

    /**
     * To print a response.
     * 
     * @param out [IN] a PrintStream
     */
    public void printResult(PrintStream out) {

        // Any exception from parsing is printed here rather than thrown, so output stops at the
        // first TLV the parser cannot supply.
        try {

            out.println(BinaryUtil.toHexStringForDebug(this.response));

            TLVParser parser = super.getParser();

            out.println(((AccountInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV)).toTlvString(0));

            out.println(((FlowControlInfoTLV) parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV)).toTlvString(0));

            // Every list is fetched with the two-tag form, so the four lists are told apart by
            // their second tag.
            out.println(((ListTLV) parser.getInstance(Tag.LIST, Tag.CURRENCY_INFO_TLV)).toTlvString(0));

            out.println(((ListTLV) parser.getInstance(Tag.LIST, Tag.SUB_ACCOUNT_INFO_TLV)).toTlvString(0));

            out.println(((ListTLV) parser.getInstance(Tag.LIST, Tag.SPENDING_LIMIT_TLV)).toTlvString(0));

            // The required-field list is optional, and getOptionalInstance returns null when the
            // reply lacks it.
            ListTLV tlv = (ListTLV) parser.getOptionalInstance(Tag.LIST, Tag.REQUIRED_FIELD_TLV);
            if (tlv != null) {
                out.println(tlv.toTlvString(0));
            }

        } catch (Exception e) {
            e.printStackTrace();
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

        // execute parses this string into the client's protocol version before posting; a
        // non-numeric value leaves the old version in use.
        params.put("version",   version);
        params.put("username",  username);
        params.put("password",  password);
        params.put("consoleId", consoleId);
    }
	
	/**
	 * Same as the four-argument form, plus the serviceEntity key.
	 */
	public void setParams(String version, String username, String password, String consoleId, String serviceEntity) {

	    params.put("version",   version);
	    params.put("username",  username);
	    params.put("password",  password);
	    params.put("consoleId", consoleId);
	    params.put("serviceEntity", serviceEntity);
	}   

    public void setParamsWithDefaultProtocolVersion(String username, String password, String consoleId) {

        // Fixed at "12", so execute sets the client to version 12, where isSupportedVersion checks
        // up to 12 pass.
        params.put("version",   "12");
        params.put("username",  username);
        params.put("password",  password);
        params.put("consoleId", consoleId);
    }

	public void setParamsWithDefaultProtocolVersion(String username, String password, String consoleId, String serviceEntity) {

	    params.put("version",   "12");
	    params.put("username",  username);
	    params.put("password",  password);
	    params.put("consoleId", consoleId);
	    params.put("serviceEntity", serviceEntity);
	}       
}
