/*
 * Submits a registration through "submitReg.action" and prints the reply as hex, followed by its
 * parsed account info element; setParams puts no entries.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SubmitRegistration extends APIBase {
	
	public SubmitRegistration(NativeClient client) {
		super(client, "submitReg.action");
	}
	
	public void printResult(){
		this.printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = this.getParser();
		
		AccountInfoTLV accountInfoTLV = (AccountInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV);
		this.printDebug(accountInfoTLV.toTlvString(0));
	}
	
	public void setParams(){
		
	}
}
