/*
 * Fetches information for several products at once through getProdList.action. The setParams
 * overloads send productIds as one comma-separated string. The List forms join their elements and
 * then delegate to the matching String form. A StoreType is sent as its getId value only when
 * non-null, a String storeType is sent as given, and categoryId is sent only when non-null.
 * printResult(PrintStream) writes the hex response and the whole LIST element to the stream.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;

public class GetProductInfoList extends APIBase
{
	public GetProductInfoList(NativeClient nativeClient)
	{
		super(nativeClient, "getProdList.action");
	}	
		
	@Override
	public void printResult()
	{
        printDebug();
	}
    
    public void printResult(PrintStream out)
    {
		try
		{
			out.println(BinaryUtil.toHexStringForDebug(this.response));
			TLVParser parser = super.getParser();
			// The LIST is required: a missing element or a wrong type is caught below and printed
			// as a stack trace.
			ListTLV prodInfoList = (ListTLV)parser.getInstance(Tag.LIST);
			out.println(prodInfoList.toTlvString(0));

			List<TLV> products = prodInfoList.getTlvList();
			for (TLV tlv : products)
			{
				tlv.toTlvString(0);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }

    public void setParams(String productIds, StoreType storeType)
    {
    	params.put("productIds", productIds);
        if(storeType != null)
        {
            params.put("storeType", storeType.getId());
        }
    }
    
    public void setParams(String productIds, String storeType)
    {
    	params.put("productIds", productIds);
    	params.put("storeType", storeType);
    }    

    public void setParams(String productIds, StoreType storeType, String categoryId)
    {
        params.put("productIds", productIds);
        if(storeType != null)
        {
            params.put("storeType", storeType.getId());            
        }
        if(categoryId != null)
        {
            params.put("categoryId", categoryId);            
        }        
    }

    public void setParams(String productIds, String storeType, String categoryId)
    {
        params.put("productIds", productIds);
        params.put("storeType", storeType);
        if(categoryId != null)
        {
            params.put("categoryId", categoryId);            
        }        
    }
    
    /**
     * Joins the elements with commas: ["A", "B", "C"] becomes "A,B,C" and an empty list gives "".
     * Each element is cast to String, so a non-String element throws ClassCastException.
     */
    public void setParams(List productIds, StoreType storeType)
    {
    	StringBuilder productIdString = new StringBuilder();
    	String prodId;

    	for (Iterator itr = productIds.iterator(); itr.hasNext();)
    	{
    		prodId = (String)itr.next();
    		productIdString.append(prodId);
    		productIdString.append(",");
    	}
    	
    	// The trim runs only when something was appended, so an empty list never reaches
    	// deleteCharAt(-1), which would throw.
    	if(productIdString.length() > 0)
    	{
	    	// remove the last comma
	    	productIdString.deleteCharAt(productIdString.length() - 1);
    	}
    	// Delegates to the (String, StoreType) overload, so storeType follows its null rule.
    	setParams(productIdString.toString(), storeType);
    }
    
    public void setParams(List productIds, String storeType)
    {
    	StringBuilder productIdString = new StringBuilder();
    	String prodId;

    	for (Iterator itr = productIds.iterator(); itr.hasNext();)
    	{
    		prodId = (String)itr.next();
    		productIdString.append(prodId);
    		productIdString.append(",");
    	}
    	
    	if(productIdString.length() > 0)
    	{
	    	// remove the last comma
	    	productIdString.deleteCharAt(productIdString.length() - 1);
    	}
    	// Delegates to the (String, String) overload, which stores storeType even when it is null.
    	setParams(productIdString.toString(), storeType);    	
    }    
}
