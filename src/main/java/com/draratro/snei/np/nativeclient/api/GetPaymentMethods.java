/*
 * Calls getPay.action with a paymentType parameter and prints the reply as hex, followed by a LIST
 * element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetPaymentMethods extends APIBase
{
	public GetPaymentMethods(NativeClient nativeClient)
	{
		super(nativeClient, "getPay.action");
	}

	public void setParams(String paymentType)
	{
		params.put("paymentType", paymentType);
	}

	@Override
	public void printResult()
	{
        TLVParser parser = getParser();
        printDebug(BinaryUtil.toHexStringForDebug(response));
        // A single LIST instance is fetched and printed without a null check, unlike the billing
        // call, which prints every LIST it finds.
        ListTLV list = (ListTLV)parser.getInstance(Tag.LIST);
        printDebug(list.toTlvString(0));
	}
}
