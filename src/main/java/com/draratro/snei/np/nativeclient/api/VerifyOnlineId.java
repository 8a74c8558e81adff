/*
 * Checks an online id by putting account.psHandle and posting it to "verifyOid.action";
 * printResult prints the hex reply and the parsed verification result element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.VerificationResultTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class VerifyOnlineId extends APIBase{

	public VerifyOnlineId(NativeClient client) {
		super(client, "verifyOid.action");
	}
	
	public void printResult(){
		
		this.printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = this.getParser();
		
		// Verification Result
		VerificationResultTLV verificationResultTLV = (VerificationResultTLV) parser.getInstance(Tag.VERIFICATION_RESULT_TLV);
		this.printDebug(verificationResultTLV.toTlvString(0));
	}
	
	/**
	 * The handle is put as given, even when null.
	 */
	public void setParams(String psHandle){
		
		this.params.put("account.psHandle", psHandle);
	}

}
