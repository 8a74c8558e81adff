/*
 * Calls getProv.action with no parameters and prints the reply as hex, followed by its LIST
 * element. The LIST is fetched with getInstance and is not null-checked.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetProvinces extends APIBase
{
	public GetProvinces(NativeClient nativeClient)
	{
		super(nativeClient, "getProv.action");
	}

    @Override
    public void printResult()
    {
    	TLVParser parser = super.getParser();
        printDebug(BinaryUtil.toHexStringForDebug(response));
        // Whatever the variable name, the element read is the reply's LIST, and the cast requires
        // a ListTLV.
        ListTLV prodInfoList = (ListTLV)parser.getInstance(Tag.LIST);
        printDebug(prodInfoList.toTlvString(0));
    	
    }
}
