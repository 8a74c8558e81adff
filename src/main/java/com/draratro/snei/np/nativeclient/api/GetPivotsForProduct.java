/*
 * Asks getPivotsForProduct.action for the pivots of a product and prints the reply. Two setParams
 * overloads fill the inherited params map, and only one of them also sends storeType. isFullRank
 * is sent as the text "true" or "false". printResult goes through printDebug and skips the list
 * when the reply has none, while printResult(PrintStream) writes to the given stream and catches
 * any exception.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetPivotsForProduct extends APIBase
{
	public GetPivotsForProduct(NativeClient nativeClient)
	{
		super(nativeClient, "getPivotsForProduct.action");
	}

	public void setParams(String storeType, String productId, boolean isFullRank)
	{
		params.put("storeType", storeType);
		params.put("productId", productId);
		params.put("isFullRank", isFullRank?"true":"false");
	}

	/**
	 * This overload does not touch storeType, so a value put by an earlier call on the same object
	 * stays in params.
	 */
	public void setParams(String productId, boolean isFullRank)
	{
	    params.put("productId", productId);
	    params.put("isFullRank", isFullRank?"true":"false");
	}

	@Override
	public void printResult()
	{
		printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = super.getParser();
		// LIST is optional here: a reply without it prints only the hex dump.
		ListTLV list = (ListTLV)parser.getOptionalInstance(Tag.LIST);
		if (list != null)
			printDebug(list.toTlvString(0));
	}

    public void printResult(PrintStream out) {
        try {
            out.println(BinaryUtil.toHexStringForDebug(this.response));
            TLVParser parser = super.getParser();
            ListTLV list = (ListTLV) parser.getOptionalInstance(Tag.LIST);
            out.println(list.toTlvString(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
