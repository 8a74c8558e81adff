/*
 * Calls getOptIn.action with no parameters and prints the reply as hex, followed by its OPT_IN_TLV
 * element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.OptInTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetOptIn extends APIBase
{
	public GetOptIn(NativeClient nativeClient)
	{
		super(nativeClient, "getOptIn.action");
	}

	public void setParams()
	{
	}

	@Override
	public void printResult()
	{
        printDebug(BinaryUtil.toHexStringForDebug(response));
        TLVParser parser = getParser();
        // The cast requires the parser to return an OptInTLV for this tag; any other type throws
        // ClassCastException.
        OptInTLV optInTLV = (OptInTLV)parser.getInstance(Tag.OPT_IN_TLV);
        printDebug(optInTLV.toTlvString(0));
	}
}
