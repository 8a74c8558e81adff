/*
 * Requests the SKU list for one contentId through getSkuList.action and prints the hex reply,
 * followed by the LIST element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetSkuInfoList extends APIBase
{

	public GetSkuInfoList(NativeClient nativeClient)
	{
		super(nativeClient, "getSkuList.action");
	}

	public void setParams(String contentId)
	{
		params.put("contentId", contentId);
	}

    @Override
	public void printResult()
	{
        TLVParser parser = super.getParser();
        printDebug(BinaryUtil.toHexStringForDebug(response));
		// The LIST lookup is not null-checked, and the cast requires a ListTLV.
		ListTLV list = (ListTLV) parser.getInstance(Tag.LIST);
		printDebug(list.toTlvString(0));
	}
}
