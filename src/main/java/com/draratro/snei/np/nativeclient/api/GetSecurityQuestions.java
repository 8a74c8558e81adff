/*
 * Retrieves the security question list through getSecQ.action, which takes no parameters, and
 * prints the hex reply and the LIST element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetSecurityQuestions extends APIBase
{

	public GetSecurityQuestions(NativeClient nativeClient)
	{
		super(nativeClient, "getSecQ.action");
	}

	public void setParams()
	{
	}

	@Override
	public void printResult()
	{
        printDebug(BinaryUtil.toHexStringForDebug(response));
        TLVParser parser = getParser();
        // The LIST is required here: the result of getInstance is cast and printed without a null
        // check.
        ListTLV secQues = (ListTLV)parser.getInstance(Tag.LIST);
        printDebug(secQues.toTlvString(0));
	}
}
