/*
 * Verifies an account's birth date through "verifyDob.action". setParams takes the date as ints
 * and converts each one to a string. printResult prints the hex reply, then the security question
 * element and the flow control element, both taken from one parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.SecurityQuestionTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class VerifyDoB extends APIBase{
	
	public VerifyDoB(NativeClient client) {
		super(client, "verifyDob.action");
	}
	
	public void printResult(){
		this.printDebug(BinaryUtil.toHexStringForDebug(response));

		TLVParser parser = this.getParser();
		SecurityQuestionTLV securityQuestionTLV = (SecurityQuestionTLV) parser.getInstance(Tag.SECURITY_QUESTION_TLV);
		this.printDebug(securityQuestionTLV.toTlvString(0));
		
		FlowControlInfoTLV flowInfoTLV = (FlowControlInfoTLV) parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);
		this.printDebug(flowInfoTLV.toTlvString(0));
	}
	
	public void setParams(String loginName, int yob, int mob, int dob, String version, String consoleId){

		this.params.put("account.loginName", loginName);
		
		// String.valueOf adds no zero padding, so month 3 is sent as "3", not "03".
		this.params.put("account.yob", String.valueOf(yob));
		this.params.put("account.mob", String.valueOf(mob));
		this.params.put("account.dob", String.valueOf(dob));
		
		this.params.put("version", version);
		this.params.put("consoleId", consoleId);
	}
	
	/**
	 * Puts the same fields as setParams, with version fixed at "12".
	 */
	public void setParamsWithDefaultProtocolVersion(String loginName, int yob, int mob, int dob, String consoleId){

		this.params.put("account.loginName", loginName);
		
		this.params.put("account.yob", String.valueOf(yob));
		this.params.put("account.mob", String.valueOf(mob));
		this.params.put("account.dob", String.valueOf(dob));
		
		this.params.put("version", "12");
		this.params.put("consoleId", consoleId);
	}	
}
