/*
 * Sends a session-creation request built from a ticket and prints the parsed reply. The setParams
 * overloads fill the inherited params: the four-argument form does the work, the five-argument
 * form adds serviceEntity and then delegates to it, and the default-version forms pass "12" as the
 * protocol version. Both printResult variants walk the same steps over this.response through the
 * inherited parser. They print a hex dump, a required LIST element, an optional SUB_ACCOUNT_TLV
 * and, when isSupportedVersion(3) holds, account-info and flow-control elements. They differ only
 * in where the text goes.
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
import java.util.List;

public class CreateSessionByTicket extends APIBase {
    
    public CreateSessionByTicket(NativeClient client) {
        super(client, "crSessTicket.action");
    }

    @Override
    public void printResult() {
    	 try {
             printDebug(BinaryUtil.toHexStringForDebug(this.response));
             
             TLVParser     parser  = super.getParser();
             ListTLV       ltlv    = (ListTLV)       parser.getInstance(Tag.LIST);
             // getOptionalInstance can yield null here, which is why the print below is guarded; a
             // missing sub-account element is skipped rather than ending the output.
             UInt32TLV     uintTlv = (UInt32TLV)     parser.getOptionalInstance(Tag.SUB_ACCOUNT_TLV);
            
             printDebug(ltlv.toTlvString(0));
             
 			for (TLV tlv : (List<TLV>) ltlv.getTlvList()) {
	            	tlv.toTlvString(0);
			}
             if (uintTlv != null) {
             	printDebug(uintTlv.toTlvString(0));
             }
             // The account-info and flow-control elements are requested only inside this branch,
             // so replies read without version 3 support never reach those casts or lookups.
             if(this.isSupportedVersion(3)) {
		     	AccountInfoTLV accountInfoTlv = (AccountInfoTLV)parser.getInstance(Tag.ACCOUNT_INFO_TLV);
		     	printDebug(accountInfoTlv.toTlvString(0));
		     	FlowControlInfoTLV flowControlInfo = (FlowControlInfoTLV)parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);
		     	printDebug(flowControlInfo.toTlvString(0));
             }
         } catch (Exception e) {
         	// Any exception from parsing, casting or printing stops output at the failing element
         	// and is reported here instead of reaching the caller.
         	e.printStackTrace();
         }
    }
    
    /**
     * Not an override: it repeats printResult() step for step but writes with println to the given
     * stream instead of printDebug.
     */
    public void printResult(PrintStream printer) {
   	 try {
   		printer.println(BinaryUtil.toHexStringForDebug(this.response));
            TLVParser     parser  = super.getParser();
            ListTLV       ltlv    = (ListTLV)       parser.getInstance(Tag.LIST);
            UInt32TLV     uintTlv = (UInt32TLV)     parser.getOptionalInstance(Tag.SUB_ACCOUNT_TLV);
           
            printer.println(ltlv.toTlvString(0));
            
			for (TLV tlv : (List<TLV>) ltlv.getTlvList()) {
	            	tlv.toTlvString(0);
			}
            if (uintTlv != null) {
            	printer.println(uintTlv.toTlvString(0));
            }
            if(this.isSupportedVersion(3)) {
		     	AccountInfoTLV accountInfoTlv = (AccountInfoTLV)parser.getInstance(Tag.ACCOUNT_INFO_TLV);
		     	printer.println(accountInfoTlv.toTlvString(0));
		     	FlowControlInfoTLV flowControlInfo = (FlowControlInfoTLV)parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);
		     	printer.println(flowControlInfo.toTlvString(0));
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
   }

    /**
     * This method sets params used in nativeclient.
     * <p>
     * @param protocolVersion The protocol version supported by the calling application.
     */
    public void setParams(String protocolVersion, String ticket, String consoleId, String esn) {
    	// The version and ticket are put on every call, while consoleId and esn are added only
    	// when non-null, so callers can omit them by passing null.
    	this.params.put("version", protocolVersion);
    	this.params.put("ticket", ticket);
    	if (consoleId != null) {
    		this.params.put("consoleId", consoleId);
    	}
    	if (esn != null) {
    		this.params.put("esn", esn);
    	}
    }
    
    public void setParams(String protocolVersion, String ticket, String consoleId, String esn, String serviceEntity) {
    	// The serviceEntity value is stored first, then the four-argument overload adds the shared
    	// keys; that overload never touches serviceEntity.
    	this.params.put("serviceEntity", serviceEntity);
    	setParams(protocolVersion, ticket, consoleId, esn);
    }
    
    public void setParamsWithDefaultProtocolVersion(String ticket, String consoleId, String esn) {
        // Uses the version string "12", the same value GetActivationCode's three-argument
        // setParams hard-codes.
        setParams("12", ticket, consoleId, esn);
    }
    
    public void setParamsWithDefaultProtocolVersion(String ticket, String consoleId, String esn, String serviceEntity) {
        setParams("12", ticket, consoleId, esn, serviceEntity);
    }
}
