/*
 * Redeems a voucher through "vchrRed.action" using three code parts and an optional auto-deposit
 * flag. printResult prints the hex reply, the voucher type, whichever of the money and product
 * voucher elements are present, and the transaction id.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.MoneyVoucherInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ProductVoucherInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.ULong64TLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class VoucherRedemption extends APIBase{

	public VoucherRedemption(NativeClient client) {
		super(client, "vchrRed.action");
	}
	
	public void printResult(){
		
		this.printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = this.getParser();
		
		// Voucher Info
		UInt32TLV voucherTypeTLV = (UInt32TLV) parser.getInstance(Tag.VOUCHER_TYPE_TLV);
		this.printDebug(voucherTypeTLV.toTlvString(0));
		
		// The null check shows that getOptionalInstance can return null here, so only the kind of
		// voucher that is present gets printed; a money voucher, for example, prints the money
		// element and skips the product one.
		MoneyVoucherInfoTLV moneyVoucherInfoTLV = (MoneyVoucherInfoTLV) parser.getOptionalInstance(Tag.MONEY_VOUCHER_INFO_TLV);
		if(moneyVoucherInfoTLV != null){
			this.printDebug(moneyVoucherInfoTLV.toTlvString(0));
		}
		
		ProductVoucherInfoTLV productVoucherInfoTLV = (ProductVoucherInfoTLV) parser.getOptionalInstance(Tag.PRODUCT_VOUCHER_INFO_TLV);
		if(productVoucherInfoTLV != null){
			this.printDebug(productVoucherInfoTLV.toTlvString(0));
		}
		
		// The transaction id is read with getInstance, like the voucher type, rather than as an
		// optional element.
		ULong64TLV transactionIdTLV = (ULong64TLV) parser.getInstance(Tag.TRANSACTION_ID_TLV);
		this.printDebug(transactionIdTLV.toTlvString(0));
	}
	
	/**
	 * The three code parts are put even when null, while autoDepositFlag is added only if it is
	 * non-null.
	 */
	public void setParams(String voucherCode1, String voucherCode2, String voucherCode3, String autoDepositFlag){
		
		this.params.put("voucherCode1", voucherCode1);
		this.params.put("voucherCode2", voucherCode2);
		this.params.put("voucherCode3", voucherCode3);
		if (autoDepositFlag != null) {
			this.params.put("autoDepositFlag", autoDepositFlag);
		}
	}

}
