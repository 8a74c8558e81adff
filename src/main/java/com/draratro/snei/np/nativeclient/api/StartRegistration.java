/*
 * Opens account registration through "startReg.action". Each setParams variant fills country,
 * language and birth date fields plus a protocol version, and two of them also add a consoleId.
 * printResult dumps the hex reply, then prints its flow control info and list elements, looked up
 * in that order from one parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class StartRegistration extends APIBase {
	
	public StartRegistration(NativeClient client) {
		super(client, "startReg.action");
	}
	
	public void printResult(){
		this.printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = this.getParser();
		
		FlowControlInfoTLV flowInfoTLV = (FlowControlInfoTLV) parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);
		this.printDebug(flowInfoTLV.toTlvString(0));
		
		ListTLV listTLV = (ListTLV) parser.getInstance(Tag.LIST);
		this.printDebug(listTLV.toTlvString(0));		
	}
	
	/**
	 * Fixes version at "2" and sends no consoleId.
	 */
	public void setParams(String country, String language, String yob, String mob, String dob){

		this.params.put("account.country", country);
		
		this.params.put("account.language", language);

		// Year, month and day are taken as strings with no checks here, so any formatting such as
		// zero padding is left to the caller.
		this.params.put("account.yob", yob);
		this.params.put("account.mob", mob);
		this.params.put("account.dob", dob);
		
		this.params.put("version", "2");
	}
	
	/**
	 * The caller chooses the version, and a consoleId is added.
	 */
	public void setParams(String version, String consoleId, String country, String language, String yob, String mob, String dob){

		this.params.put("account.country", country);
		
		this.params.put("account.language", language);

		this.params.put("account.yob", yob);
		this.params.put("account.mob", mob);
		this.params.put("account.dob", dob);
		
		this.params.put("version", version);
		this.params.put("consoleId", consoleId);
	}
	
	/**
	 * Puts the same fields as the seven-argument overload, with version fixed at "12".
	 */
	public void setParamsWithDefaultProtocolVersion(String consoleId, String country, String language, String yob, String mob, String dob){

		this.params.put("account.country", country);
		
		this.params.put("account.language", language);

		this.params.put("account.yob", yob);
		this.params.put("account.mob", mob);
		this.params.put("account.dob", dob);
		
		this.params.put("version", "12");
		this.params.put("consoleId", consoleId);
	}
}
