/*
 * Sends the crSess action with credentials, a console id and an optional service entity.
 * printResult(PrintStream) dumps the reply as hex, the mandatory LIST, the optional sub-account
 * TLV, and, on protocol version 3 or later, the account and flow-control TLVs. crSess.action is
 * not among the actions allowed under version 15, so execute throws when "15" is sent as the
 * version.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;
import java.util.Iterator;

/**
 * CreateSession is an API.
 */
public class CreateSession extends APIBase {

    /**
     * The constructor for CreateSession.
     * 
     * @param client [IN] a NativeClient 
     */
    public CreateSession(NativeClient client) {
        super(client, "crSess.action");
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

        // Parse failures are printed rather than thrown, so the caller always gets control back.
        try {

            out.println(BinaryUtil.toHexStringForDebug(this.response));

            TLVParser parser = super.getParser();
            ListTLV list  = null;

            // The LIST TLV is required: getInstance is used, so a reply without it ends the
            // printout in the catch block.
            list = (ListTLV) parser.getInstance(Tag.LIST);
            // The sub-account TLV is optional and is printed only when the parser finds it.
            UInt32TLV stlv = (UInt32TLV) parser.getOptionalInstance(Tag.SUB_ACCOUNT_TLV);
            out.println(list.toTlvString(0));
            for (Iterator i = list.getTlvList().iterator(); i.hasNext();) {
                TLV tlv = (TLV) i.next();
                tlv.toTlvString(0);
            }
            if (stlv != null) {
                out.println(stlv.toTlvString(0));
            }

            // The account and flow-control TLVs are read only from version 3 on: version 12 prints
            // both, while version 2 stops after the list and the sub-account.
            if (isSupportedVersion(3)) {
                out.println(((AccountInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV)).toTlvString(0));

                out.println(((FlowControlInfoTLV) parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV)).toTlvString(0));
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

        // execute parses "version" into the client, and that value drives the isSupportedVersion
        // check above.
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

    public void setParamsWithDefaultProtocolVersion(String username, String password, String consoleId) {

        // With "12" here, the version-3 check in printResult passes, so the account and
        // flow-control TLVs are expected in the reply.
        params.put("version",   "12");
        params.put("username",  username);
        params.put("password",  password);
        params.put("consoleId", consoleId);
    }
	
	/**
	 * Sends the default version "12" and also sets serviceEntity.
	 */
	public void setParamsWithDefaultProtocolVersion(String username, String password, String consoleId, String serviceEntity) {

		params.put("version",   "12");
		params.put("username",  username);
		params.put("password",  password);
		params.put("consoleId", consoleId);
		params.put("serviceEntity", serviceEntity);
	}     
}
