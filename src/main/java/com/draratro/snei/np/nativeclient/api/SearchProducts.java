/*
 * Builds a product search request for the "srchProd.action" endpoint and prints its reply. One of
 * the setParams overloads fills the inherited params map before the request is sent. The reply,
 * held in the inherited response field, is then dumped as hex and parsed so that its range element
 * can be printed, either through printDebug or to a stream the caller passes.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class SearchProducts extends APIBase{

	public SearchProducts(NativeClient client) {
		super(client, "srchProd.action");
	}
	
	public void printResult(){
		this.printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = this.getParser();
		// The cast assumes the element stored under Tag.RANGE is a RangeTLV; any other type there
		// throws ClassCastException.
		RangeTLV rangeTLV = (RangeTLV) parser.getInstance(Tag.RANGE);
		this.printDebug(rangeTLV.toTlvString(0));
	}
	
	public void printResult(PrintStream out){
		out.println(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = this.getParser();
		RangeTLV rangeTLV = (RangeTLV) parser.getInstance(Tag.RANGE);
		out.println(rangeTLV.toTlvString(0));
	}
	
	
	
	/**
	 * Puts the enum's id, so GAME sends "1". A null storeType adds no storeType entry, and a null
	 * contentSortMethod is skipped the same way, while the other four values are put even when
	 * null.
	 */
	public void setParams(StoreType storeType, String startPosition, String maxCountOfResults, String queryKey, String queryValue, String contentSortMethod){

		if (storeType != null) {
			this.params.put("storeType", storeType.getId());
		}
		
		this.params.put("startPosition", startPosition);
		this.params.put("maxCountOfResults", maxCountOfResults);
		this.params.put("queryKey", queryKey);
		this.params.put("queryValue", queryValue);
		if (contentSortMethod != null) {
			this.params.put("contentSortMethod", contentSortMethod);
		}		
	}
	
	/**
	 * Works like the enum overload but puts the raw storeType string with no null check.
	 */
	public void setParams(String storeType, String startPosition, String maxCountOfResults, String queryKey, String queryValue, String contentSortMethod){

		this.params.put("storeType", storeType);
		this.params.put("startPosition", startPosition);
		this.params.put("maxCountOfResults", maxCountOfResults);
		this.params.put("queryKey", queryKey);
		this.params.put("queryValue", queryValue);
		if (contentSortMethod != null) {
			this.params.put("contentSortMethod", contentSortMethod);
		}		

	}

}
