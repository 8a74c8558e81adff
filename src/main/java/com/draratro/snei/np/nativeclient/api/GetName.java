/*
 * Retrieves the account name through getName.action, and setParams adds nothing. The no-argument
 * printResult only calls the base printDebug. printResult(PrintStream) writes the hex response and
 * the NAME_INFO_TLV element to the given stream.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.NameInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetName extends APIBase
{
	public GetName(NativeClient nativeClient)
	{
		super(nativeClient, "getName.action");
	}

	public void setParams()
	{
	}

	@Override
	public void printResult()
	{
        printDebug();
	}

    public void printResult(PrintStream out) {
        try {
            out.println(BinaryUtil.toHexStringForDebug(this.response));
            TLVParser parser = super.getParser();
            NameInfoTLV nameInfo = (NameInfoTLV) parser.getInstance(Tag.NAME_INFO_TLV);
            out.println(nameInfo.toTlvString(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
