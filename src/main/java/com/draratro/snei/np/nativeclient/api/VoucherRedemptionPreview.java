/*
 * Previews a voucher through "vchrRedPrev.action" with the same three code parameters as
 * VoucherRedemption but no auto-deposit flag. printResult prints the hex reply, the voucher type
 * and whichever voucher info elements exist, with no transaction id.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.MoneyVoucherInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ProductVoucherInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class VoucherRedemptionPreview extends APIBase{

	public VoucherRedemptionPreview(NativeClient client) {
		super(client, "vchrRedPrev.action");
	}
	
	public void printResult(){
		this.printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = this.getParser();
		
		// Voucher Info
		UInt32TLV voucherTypeTLV = (UInt32TLV) parser.getInstance(Tag.VOUCHER_TYPE_TLV);
		this.printDebug(voucherTypeTLV.toTlvString(0));
		
		// A null from getOptionalInstance means the element is absent, and its print is skipped.
		MoneyVoucherInfoTLV moneyVoucherInfoTLV = (MoneyVoucherInfoTLV) parser.getOptionalInstance(Tag.MONEY_VOUCHER_INFO_TLV);
		if(moneyVoucherInfoTLV != null){
			this.printDebug(moneyVoucherInfoTLV.toTlvString(0));
		}
		
		ProductVoucherInfoTLV productVoucherInfoTLV = (ProductVoucherInfoTLV) parser.getOptionalInstance(Tag.PRODUCT_VOUCHER_INFO_TLV);
		if(productVoucherInfoTLV != null){
			this.printDebug(productVoucherInfoTLV.toTlvString(0));
		}
	}
	
	/**
	 * All three codes are put as given, null included.
	 */
	public void setParams(String voucherCode1, String voucherCode2, String voucherCode3){
		
		this.params.put("voucherCode1", voucherCode1);
		this.params.put("voucherCode2", voucherCode2);
		this.params.put("voucherCode3", voucherCode3);
	}

}
