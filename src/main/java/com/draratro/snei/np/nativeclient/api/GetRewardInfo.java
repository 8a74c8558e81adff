/*
 * Fetches reward information through getReward.action. setParams stores a start position and a
 * maximum result count, and the three-argument form also stores a rewardId. Both printResult
 * variants print the hex reply, then the RANGE element, or an empty line when the reply has none.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetRewardInfo extends APIBase
{
	public GetRewardInfo(NativeClient nativeClient)
	{
		super(nativeClient, "getReward.action");
	}

	/**
	 * This form leaves rewardId untouched, so a value from an earlier three-argument call stays in
	 * params.
	 */
	public void setParams(String startPosition, String maxCountOfResults)
	{
		params.put("startPosition", startPosition);
        params.put("maxCountOfResults", maxCountOfResults);
	}
	
    public void setParams(String rewardId, String startPosition, String maxCountOfResults)
    {
        params.put("rewardId", rewardId);
        params.put("startPosition", startPosition);
        params.put("maxCountOfResults", maxCountOfResults);
    }    

	@Override
	public void printResult()
	{
		printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = super.getParser();
		RangeTLV range = (RangeTLV) parser.getOptionalInstance(Tag.RANGE);
		printDebug(range == null ? "" : range.toTlvString(0));
	}

	/**
	 * Unlike the other stream variants, this one catches no exception, so a parsing failure
	 * reaches the caller.
	 */
	public void printResult(PrintStream out) {
		out.println(BinaryUtil.toHexStringForDebug(this.response));
		TLVParser parser = super.getParser();
		RangeTLV range = (RangeTLV) parser.getOptionalInstance(Tag.RANGE);
		out.println(range == null ? "" : range.toTlvString(0));
	}
}
