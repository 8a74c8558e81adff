package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

/**
 * authMaster API
 */

public class AuthenticateMasterAccount extends APIBase {

    /**
     * The constructor for AuthenticateMaster.
     * 
     * @param client [IN] a NativeClient 
     */
    public AuthenticateMasterAccount(NativeClient client) {
        super(client, "authMaster.action");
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
     * @param out [IN]  a PrintWriter
     */
    public void printResult(PrintWriter out) {

        // Only the hex dump is written here. No TLVs are printed for this action.
        out.println(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();

    }

    /**
     * 
     * @param username [IN] a username
     * @param password [IN] a password
     */
    public void setParams(String username, String password) {

        // No "version" is sent, so the client keeps its current version. Under version 15,
        // execute() rejects authMaster.action.
        params.put("username",  username);
        params.put("password",  password);
    }
	
	public void setParams(String username, String password, String serviceEntity) {

	    params.put("username",  username);
	    params.put("password",  password);
	    params.put("serviceEntity", serviceEntity);
	}       
}
