/*
 * Checks card billing details through "verifyBill.action". One setParams overload puts only the
 * card expiry fields, and the other puts start date, expiry, security code and issue number.
 * printResult dumps the reply as hex and prints one parsed element, either to printDebug or to a
 * given stream.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class VerifyBillingInfo extends APIBase{

	public VerifyBillingInfo(NativeClient client) {
		super(client, "verifyBill.action");
	}
	
	public void printResult(){
		
		// Any exception from parsing, the lookup or the cast is caught and its stack trace
		// printed, so it does not reach the caller.
		try {
			this.printDebug(BinaryUtil.toHexStringForDebug(response));

			TLVParser parser = this.getParser();
			ProductInfoTLV productInfoTLV = (ProductInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV);
			this.printDebug(productInfoTLV.toTlvString(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void printResult(PrintStream out){
		
		try {
			out.println(BinaryUtil.toHexStringForDebug(response));

			TLVParser parser = this.getParser();
			ProductInfoTLV productInfoTLV = (ProductInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV);
			out.println(productInfoTLV.toTlvString(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts only the expiry year and month.
	 */
	public void setParams(String expireYear, String expireMonth){

		this.params.put("creditCard.expireYear", expireYear);
		this.params.put("creditCard.expireMonth", expireMonth);
	}

	/**
	 * All six values are put even when null.
	 */
	public void setParams(String startYear, String startMonth, String expireYear, String expireMonth, String securityCode, String issueNumber){

		this.params.put("creditCard.startYear", startYear);
		this.params.put("creditCard.startMonth", startMonth);
		this.params.put("creditCard.expireYear", expireYear);
		this.params.put("creditCard.expireMonth", expireMonth);
		this.params.put("creditCard.securityCode", securityCode);
		this.params.put("creditCard.issueNumber", issueNumber);
	}
}
