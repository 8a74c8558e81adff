/*
 * Requests recommended products through recomProds.action. Each setParams overload takes product
 * ids, a store type, a start position and a maximum count. The four-argument forms delegate to the
 * five-argument forms, passing RecommendationType.C2CCF's getType value as the recommendation
 * type. printResult(PrintStream) prints the hex reply, then the RECOMMENDED_FIELD_DESC_TLV string,
 * then the RANGE element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetRecommendedProducts extends APIBase
{
	public GetRecommendedProducts(NativeClient nativeClient)
	{
		super(nativeClient, "recomProds.action");
	}

	/**
	 * Uses the default recommendation type; call the five-argument form to pick another.
	 */
	public void setParams(String productIds, StoreType storeType, String startPosition, String maxCountOfResults)
	{
	    setParams(productIds, storeType, startPosition, maxCountOfResults, RecommendationType.C2CCF.getType());
	}

    /**
     * storeType is sent as its getId value only when non-null. The other four values are put
     * unconditionally, and startPosition and maxCountOfResults stay strings.
     */
    public void setParams(String productIds, StoreType storeType, String startPosition, String maxCountOfResults, String recommendationType)
    {
        params.put("productIds", productIds);
        if(storeType != null)
        {
            params.put("storeType", storeType.getId());            
        }
        params.put("startPosition", startPosition);
        params.put("maxCountOfResults", maxCountOfResults);
        params.put("recommendationType", recommendationType);
    }
	
	public void setParams(String productIds, String storeType, String startPosition, String maxCountOfResults)
	{
	    setParams(productIds, storeType, startPosition, maxCountOfResults, RecommendationType.C2CCF.getType());
	}

	/**
	 * This String form stores storeType as given, even when it is null.
	 */
	public void setParams(String productIds, String storeType, String startPosition, String maxCountOfResults, String recommendationType)
	{
		params.put("productIds", productIds);
	    params.put("storeType", storeType);
	    params.put("startPosition", startPosition);
	    params.put("maxCountOfResults", maxCountOfResults);
	    params.put("recommendationType", recommendationType);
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
            // Both elements are required. If this first lookup or its cast fails, control jumps to
            // the catch block and the RANGE is never printed.
            StringTLV t = (StringTLV) parser.getInstance(Tag.RECOMMENDED_FIELD_DESC_TLV);
            out.println(t.toTlvString(0));        
            RangeTLV rangeTLV = (RangeTLV) parser.getInstance(Tag.RANGE);
            out.println(rangeTLV.toTlvString(0));         
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
