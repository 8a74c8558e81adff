/*
 * Fetches the residential address through getResAddr.action with no parameters. It prints the hex
 * reply, then three street lines, the city, the province code and the postal code.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetResidentialAddress extends APIBase
{
	public GetResidentialAddress(NativeClient nativeClient)
	{
		super(nativeClient, "getResAddr.action");
	}

    @Override
    public void printResult()
    {
    	TLVParser parser = super.getParser();
    	printDebug(BinaryUtil.toHexStringForDebug(response));
        // No field is optional here: each lookup is dereferenced at once, so a missing tag stops
        // printing at that point.
        printDebug(parser.getInstance(Tag.STREET_ADDRESS1).toTlvString(0));
        printDebug(parser.getInstance(Tag.STREET_ADDRESS2).toTlvString(0));
        printDebug(parser.getInstance(Tag.STREET_ADDRESS3).toTlvString(0));
        printDebug(parser.getInstance(Tag.CITY).toTlvString(0));
        printDebug(parser.getInstance(Tag.PROVINCE_CODE_TLV).toTlvString(0));
        printDebug(parser.getInstance(Tag.POSTAL_CODE).toTlvString(0));
    }
}
