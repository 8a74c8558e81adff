/*
 * Pages through the products under a pivot through getProdForPivot.action. Both setParams
 * overloads store storeType, pageMarker, maxCountOfResults and pivotId, plus isPageForwarding as
 * "true" or "false". The longer overload also adds contentSortMethod. maxCountOfResults is passed
 * on as a string and is not parsed. printResult prints the hex reply, and it prints the LIST only
 * when the reply has one.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetProductsForPivots extends APIBase
{
	public GetProductsForPivots(NativeClient nativeClient)
	{
		super(nativeClient, "getProdForPivot.action");
	}

	public void setParams(String storeType, String pageMarker, boolean isPageForwarding, String maxCountOfResults, String pivotId)
	{
		params.put("storeType", storeType);
		params.put("pageMarker", pageMarker);
		// The boolean is turned into text: true is stored as "true" and false as "false".
		params.put("isPageForwarding", isPageForwarding?"true":"false");
		params.put("maxCountOfResults", maxCountOfResults);
		params.put("pivotId", pivotId);
	}

	/**
	 * Same as the five-argument form plus contentSortMethod. A later call to the shorter form
	 * leaves an earlier contentSortMethod in params.
	 */
	public void setParams(String storeType, String pageMarker, boolean isPageForwarding, String maxCountOfResults, String pivotId,
			String contentSortMethod)
	{
		params.put("storeType", storeType);
		params.put("pageMarker", pageMarker);
		params.put("isPageForwarding", isPageForwarding?"true":"false");
		params.put("maxCountOfResults", maxCountOfResults);
		params.put("pivotId", pivotId);
		params.put("contentSortMethod", contentSortMethod);
	}

	@Override
	public void printResult()
	{
		printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = super.getParser();
		// An absent LIST is accepted here and leaves only the hex dump in the output.
		ListTLV list = (ListTLV)parser.getOptionalInstance(Tag.LIST);
		if (list != null)
			printDebug(list.toTlvString(0));
	}

    /**
     * Writes to the given stream and catches any exception, printing its stack trace.
     */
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
