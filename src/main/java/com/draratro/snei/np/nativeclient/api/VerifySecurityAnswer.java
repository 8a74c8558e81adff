/*
 * Submits a security question and its answer to "verifySecAns.action". printResult prints the hex
 * reply, then looks up the account info element and the flow control element from the same parser
 * and prints each.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class VerifySecurityAnswer extends APIBase{

	public VerifySecurityAnswer(NativeClient client) {
		super(client, "verifySecAns.action");
	}
	
	public void printResult(){
		this.printDebug(BinaryUtil.toHexStringForDebug(response));

		TLVParser parser = this.getParser();
		
		// Account Info
		AccountInfoTLV accountInfoTLV = (AccountInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV);
		this.printDebug(accountInfoTLV.toTlvString(0));
		
		// Flow Control Info
		FlowControlInfoTLV flowControlInfoTLV = (FlowControlInfoTLV) parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);
		this.printDebug(flowControlInfoTLV.toTlvString(0));
	}
	
	/**
	 * Both values are put as given, null included.
	 */
	public void setParams(String securityQuestion, String securityAnswer){
		
		this.params.put("account.securityQuestion", securityQuestion);
		this.params.put("account.securityAnswer", securityAnswer);
	}
}
