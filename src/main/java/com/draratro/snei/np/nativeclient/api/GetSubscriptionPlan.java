/*
 * Requests the subscription plan for one skuId through getSubscrPlan.action. printResult defers to
 * the base printDebug, and printResult(PrintStream) writes the response as hex to the given
 * stream.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetSubscriptionPlan extends APIBase {
	public GetSubscriptionPlan(NativeClient nativeClient) {
		super(nativeClient, "getSubscrPlan.action");
	}

	public void setParams(String skuId) {
		params.put("skuId", skuId);
	}

	@Override
	public void printResult() {
		printDebug();
	}

    public void printResult(PrintStream out) {
        out.println(BinaryUtil.toHexStringForDebug(this.response));
        super.getParser();
    }
}
