/*
 * Calls getSubAccout.action with no parameters. printResult defers to the base printDebug, and
 * printResult(PrintWriter) writes the reply as hex to the given writer.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

public class GetSubAccounts extends APIBase
{

	public GetSubAccounts(NativeClient nativeClient)
	{
		super(nativeClient, "getSubAccout.action");
	}

	public void setParams()
	{
	}

    @Override
    public void printResult()
    {
        printDebug();
    }

    public void printResult(PrintWriter out) {
        out.println(BinaryUtil.toHexStringForDebug(this.response));
        super.getParser();
    }
}
