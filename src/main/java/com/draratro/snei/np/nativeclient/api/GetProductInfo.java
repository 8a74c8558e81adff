/*
 * Fetches the details of one product through getProd.action and prints the PRODUCT_INFO_TLV from
 * the reply. Six setParams overloads build the request, and each one writes productId. The String
 * overloads write storeType unconditionally. The StoreType overloads write storeType, as its getId
 * value, only when it is non-null. rewardId and categoryId are added only when non-null. The two
 * printResult variants differ only in where they print, and both catch exceptions.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetProductInfo extends APIBase
{
	public GetProductInfo(NativeClient nativeClient)
	{
		super(nativeClient, "getProd.action");
	}

	@Override
	public void printResult()
	{
        // Exceptions from parsing or the cast are caught here, so a malformed reply gives a stack
        // trace and no product output.
        try
        {
            printDebug(BinaryUtil.toHexStringForDebug(this.response));
            TLVParser parser = super.getParser();
            ProductInfoTLV pi = (ProductInfoTLV)parser.getInstance(Tag.PRODUCT_INFO_TLV);
            printDebug(pi.toTlvString(0));                
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
	}
    
    public void printResult(PrintStream out)
    {
        try
        {
            out.println(BinaryUtil.toHexStringForDebug(this.response));
            TLVParser parser = super.getParser();
            ProductInfoTLV pi = (ProductInfoTLV)parser.getInstance(Tag.PRODUCT_INFO_TLV);
            out.println(pi.toTlvString(0));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
	/**
	 * Both values are stored even if null, and no existing key is removed from params.
	 */
	public void setParams(String productId, String storeType)
	{
		params.put("productId", productId);
		params.put("storeType", storeType);
	}

	public void setParams(String productId, String storeType, String rewardId, String categoryId)
	{
		params.put("productId", productId);
		params.put("storeType", storeType);
		// A null optional id is skipped rather than stored, so params holds only the ids that were
		// given.
		if(rewardId != null)
		    params.put("rewardId", rewardId);
		if(categoryId != null)
		    params.put("categoryId", categoryId);
	}
	
    /**
     * A null StoreType leaves storeType out entirely; otherwise its getId value is stored.
     */
    public void setParams(String productId, StoreType storeType)
    {
        params.put("productId", productId);
        if(storeType != null)
        {
            params.put("storeType", storeType.getId());
        }
    }
    
    /**
     * productId is always written, while storeType, rewardId and categoryId are each written only
     * when non-null.
     */
    public void setParams(String productId, StoreType storeType, String rewardId, String categoryId)
    {
        params.put("productId", productId);
        if(storeType != null)
        {
            params.put("storeType", storeType.getId());            
        }
        if(rewardId != null)
            params.put("rewardId", rewardId);
        if(categoryId != null)
            params.put("categoryId", categoryId);
    }

    public void setParams(String productId, StoreType storeType, String rewardId)
    {
        params.put("productId", productId);
        if(storeType != null)
        {
            params.put("storeType", storeType.getId());            
        }
        if(rewardId != null)
        {
            params.put("rewardId", rewardId);            
        }        
    }
    
    /**
     * Unlike the StoreType overload, this one puts storeType even when it is null.
     */
    public void setParams(String productId, String storeType, String rewardId)
    {
        params.put("productId", productId);
        params.put("storeType", storeType);
        if(rewardId != null)
            params.put("rewardId", rewardId);
    }    
}
