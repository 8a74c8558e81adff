/*
 * Builds one request for a named action, sends it, and checks the binary reply before subclasses
 * read it. The constructor picks the URL path from the client's API type. Subclasses fill the
 * shared params map through their setParams methods. execute posts the map, stores the raw bytes
 * in response, and turns error status codes into thrown exceptions. getParser then reads TLV data
 * from byte offset 4, so execute must run before getParser or any printResult. The client is
 * shared state, and execute may change its protocol version from the "version" parameter.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClient.ApiType;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.exception.InputErrorReason;
import com.draratro.snei.np.nativeclient.exception.InputFieldId;
import com.draratro.snei.np.nativeclient.exception.NativeInputException;
import com.draratro.snei.np.nativeclient.exception.NativeServerException;
import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.exception.UndefinedServerException;
import com.draratro.snei.np.nativeclient.tlv.InputErrorTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.RequiredFieldTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class for each API class.
 */
public abstract class APIBase {
	/**
	 * Path segments joined in the constructor; for example, type STORE with "addCart.action" gives
	 * "/native/store/addCart.action".
	 */
	private static String baseUrl = "/native";
	private static String storeUrl = "/store/";
	private static String regUrl = "/reg/";
	private static String camUrl = "/cam/";
	private static String upgradeUrl = "/upgrade/";
	private static String s2sUrl = "/s2s/";
	
    private NativeClient client = null;
    /**
     * Filled by the subclasses' setParams methods and passed unchanged to doPost; putting a key a
     * second time overwrites the earlier value.
     */
    protected final Map params = new HashMap();

    protected String url = null;
    protected byte[] response = null;
    private String action_name = null;

    /**
     * The constructor for a APIBase class.
     *
     * @param client [IN] a NativeClient class
     * @param action_name [IN] the name of each API
     *
     * @see NativeClient
     */
    protected APIBase(NativeClient client, String action_name) {
        this.client = client;
        this.action_name = action_name;
        
        // Any type without its own case, STORE_LEGACY included, falls to the default and gets
        // "/native/" plus the action name.
        switch (client.getType()) {
        case STORE:
        	url = baseUrl + storeUrl + action_name;
        	break;
        case REG:
        	url = baseUrl + regUrl + action_name;
        	break;
        case CAM:
        	url = baseUrl + camUrl + action_name;
        	break;
        case UPGRADE:
        	url = baseUrl + upgradeUrl + action_name;
        	break;
        case S2S:
        	url = baseUrl + s2sUrl + action_name;
        	break;
        default:
        	url = baseUrl + "/" + action_name;
        	break;       	
        }        
    }

    public void execute() {
        try {
            // N.B: Get protocol version in from params
        	
    		for (Object paramKey : params.keySet())
    		{
    			String key = (String) paramKey;
    			
    			// The "version" value is read as a String, and one that does not parse as an
    			// integer is skipped, leaving the client's previous version in place.
    			if ("version".equals(key))
    			{
    				try {
    					this.client.setVersion(Integer.parseInt((String)params.get(key)));
    				} catch (Exception ex) {
    					// do nothing
    				}
    			}
    		}
        	
    		// Under protocol version 15 only these three actions may run; any other throws before
    		// a request is sent.
    		if (this.client.getVersion() == 15)
    		{
    			if (!this.action_name.equals("getSrvDetail.action")
    						&& !this.action_name.equals("crSessTicket.action")
    						&& !this.action_name.equals("authenticate.action"))
    			{
    				throw new NativeClientException("UnSupported Protocol Version.");
    			}
    		}
        	
            // The reply is stored before any check, so getResponse still returns it after execute
            // has thrown.
            this.response = client.doPost(url, params);

            // The header takes 4 bytes: byte 1 is the server code and bytes 2 and 3 a 16-bit
            // length, and TLV data starts at offset 4.
            if (response.length < 4) {
              throw new NativeClientException("Invalid Packet Length : " + response.length);
            }

            byte server_code = response[1];

            NativeServerSpec spec = NativeServerSpec.fromCode(server_code);

            if (spec == null)
                throw new UndefinedServerException(server_code);
            
            NativeServerException e = new NativeServerException(spec);

            // A status whose spec reports no response body is thrown at once; only statuses with a
            // body are examined further.
            if (!e.hasResponseBody())
                throw e;
            
            // The legacy store server reports BAD_REQUEST without a response payload.
            if (this.client.getType() == ApiType.STORE_LEGACY && spec.getCode() == NativeServerSpec.BAD_REQUEST.getCode()) {
                throw e;
            }
            
            // For BAD_REQUEST, every element of the LIST TLV is mapped to a field id and a reason,
            // and all of them are thrown together as one NativeInputException; with no list, a
            // plain server exception is thrown instead.
            if (spec.getCode() == NativeServerSpec.BAD_REQUEST.getCode()) {
            	TLVParser parser = new TLVParser(this.response, 4, this.client.getVersion());
    	        ListTLV listtlv = (ListTLV)parser.getOptionalInstance(Tag.LIST);
    	        
    	        if (listtlv == null) {
    	            throw new NativeServerException(spec);
    	        }
    	
    	        NativeInputException ie = new NativeInputException();
    	
    	        for (Iterator i = listtlv.getTlvList().iterator(); i.hasNext();) {
    	        	InputErrorTLV iErr = (InputErrorTLV) i.next();
    	        	ie.addFieldError(InputFieldId.fromId((int) iErr.getFieldId()), InputErrorReason.fromCode((int) iErr.getErrorCode()));
    	        }
    	
    	        throw ie;
            }
            
            // For UPGRADE_REQUIRED, each required field in the optional list is logged before the
            // exception is thrown.
            if (spec.getCode() == NativeServerSpec.UPGRADE_REQUIRED.getCode()) {
                TLVParser parser = new TLVParser(this.response, 4, this.client.getVersion());
                ListTLV listtlv = (ListTLV) parser.getOptionalInstance(Tag.LIST);

                if (listtlv != null) {
    	            for (Iterator i = listtlv.getTlvList().iterator(); i.hasNext();) {
    	            	RequiredFieldTLV reqField = (RequiredFieldTLV) i.next();
    	            	printDebug(reqField.toTlvString(0));
    	            }
                }
            
            	throw new NativeServerException(spec);
            }

            // A length mismatch is only logged: a 40-byte reply whose header says 38 is dumped as
            // hex, and execute returns normally.
            if (BinaryUtil.getUInt16(this.response, 2) != this.response.length) {
                printDebug(BinaryUtil.toHexStringForDebug(this.response));
            }
        } catch (Throwable t) {
            // Exceptions thrown above pass through unchanged, and checked ones escape without a
            // throws clause.
            throw rethrow(t);
        }
    }

    /**
     * To get a NativeClient.
     *
     * @return a NativeClient
     */
    public NativeClient getClient() {
        return client;
    }

    /**
     * Get a TLV Parser in each API.
     * 
     * @return a TLV Parser instance
     */
    public TLVParser getParser() {
        try {
            if (this.response == null)
                throw new NativeClientException("response is null.");
          
            // A new parser is built on each call, so every caller starts reading at the first TLV.
            return new TLVParser(this.response, 4, this.client.getVersion());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * To get a response.
     *
     * @return a response of request
     */
    public byte[] getResponse() {
        return this.response;
    }

    protected boolean isSupportedVersion(int version) {
        // True when the client's version is at least the one given; for example, a client on
        // version 12 passes a check for 3.
        return client.getVersion() >= version ? true : false;
    }

    /**
     * To print a response in hex for debug.
     */
    public void printDebug() {
        printDebug(BinaryUtil.toHexStringForDebug(this.response));
    }

    /**
     * To print a string to for debug.
     * 
     * @param str[IN] a string
     */
    public void printDebug(String str) {
    	// Debug output is silently dropped when the client has no log.
    	if (client.getLog() != null)
    		client.getLog().debug(str);
    }

    /**
     * To print a result in each API class.
     * To print all TLVs in each API.
     */
    public abstract void printResult();

    /**
     * Set a NativeClient.
     * 
     * @param client [IN] a NativeClient
     */
    public void setClient(NativeClient client) {
        this.client = client;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown. The RuntimeException
        // return type only lets callers write "throw rethrow(t)" so that the compiler treats the
        // call as ending the method.
        throw (T) thrown;
    }

}
