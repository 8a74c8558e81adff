/*
 * Looks up product ids for a content id and a file id through getProdIds.action. printResult only
 * calls the base printDebug. printResult(PrintStream) writes the hex response and the LIST element
 * to the given stream.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetProductIds extends APIBase {

	public GetProductIds(NativeClient nativeClient) {
		super(nativeClient, "getProdIds.action");
	}

	public void setParams(String contentId, String fileId) {
		params.put("contentId", contentId);
		params.put("fileId", fileId);
	}

	@Override
	public void printResult() {
		printDebug();
	}

    public void printResult(PrintStream out) {
        try {
            // This marker goes through printDebug rather than the given stream, so it is not part
            // of the stream output.
            printDebug("=]");
            out.println(BinaryUtil.toHexStringForDebug(this.response));
            TLVParser parser = super.getParser();
            ListTLV list = (ListTLV) parser.getInstance(Tag.LIST);
            out.println(list.toTlvString(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
