package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * A class to deregister a console.
 */
public class DeregisterDevice extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public DeregisterDevice(NativeClient client) {
        // Deregistration requests go to "deregConsole.action".
        super(client, "deregConsole.action");
    }

    @Override
    public void printResult() {

        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();
    	
    	// The list is looked up with both the LIST and CONSOLE_ACTIVATION_STATUS tags. A null
    	// result is skipped rather than printed.
    	ListTLV list = (ListTLV)parser.getInstance(
    			Tag.LIST,
    			Tag.CONSOLE_ACTIVATION_STATUS);
    	
    	if (list != null) {
    		printDebug(list.toTlvString(0));
    	}
    }
    
    /**
     * Sets the parameters to the request object.
     * 
     * @param version The protocol version
     * @param username Username for authenticate
     * @param password Password for authenticate
     * @param consoleId The console ID to request
     * @param domain The domain
     */
	public void setParams(
    		String version,
    		String username,
    		String password,
    		String consoleId,
    		String domain) {
        // All five values are put unconditionally, password included. None of them is treated as
        // optional, unlike consoleId elsewhere.
        this.params.put("version", version);
        this.params.put("username", username);
        this.params.put("password", password);
        this.params.put("consoleId", consoleId);
        this.params.put("domain", domain);
    }

}
