package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * A class to get drm content info.
 */
public class GetDrmContentInfo extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetDrmContentInfo(NativeClient client) {
        super(client, "getDrm.action");
    }

    @Override
    public void printResult() {
    	printDebug(BinaryUtil.toHexStringForDebug(this.response));
    	TLVParser parser = super.getParser();
        // The result is printed as one RANGE TLV after the hex dump.
        RangeTLV  range  = (RangeTLV) parser.getInstance(Tag.RANGE);
        printDebug(range.toTlvString(0));
    }
    
    /**
     * Sets the parameters to the request object.
     * <p>
     * This method sets parameters used in APIBase class.
     * <p>
     * @param skuIds                :
     * @param titleId         :
     * @param startPosition         :
     * @param maxCountOfResults     :
     * @param drmContentType        :
     * @param rewardIds             :
     */
	public void setParams(
    		String     skuIds,
    		String     titleId,
            String     startPosition,
            String     maxCountOfResults,
            DrmContentType drmContentType,
            String     rewardIds) {
        
		// Except for drmContentType, values are put as given, including null.
		this.params.put("skuIds",                skuIds);
        this.params.put("titleId",         titleId);
        this.params.put("startPosition",         startPosition);
        this.params.put("maxCountOfResults",     maxCountOfResults);
        // A null drmContentType falls back to the id of DrmContentType.ALL, so this key is always
        // set to a value.
        if (drmContentType != null) {
        	this.params.put("drmContentType",    drmContentType.getId());
        }
        else {
        	this.params.put("drmContentType",    DrmContentType.ALL.getId());
        }
        this.params.put("rewardIds",             rewardIds);
    }
	
    /**
     * Sets the parameters to the request object.
     * <p>
     * This method sets parameters used in APIBase class.
     * <p>
     * @param skuIds                :
     * @param titleId         :
     * @param serviceId             :
     * @param startPosition         :
     * @param maxCountOfResults     :
     * @param drmContentType        :
     * @param rewardIds             :
     */
	public void setParams(
    		String     skuIds,
    		String     titleId,
            String     serviceId,
            String     startPosition,
            String     maxCountOfResults,
            DrmContentType drmContentType,
            String     rewardIds) {
        
		// Same as the six-argument DrmContentType form, with serviceId added after titleId.
		this.params.put("skuIds",                skuIds);
        this.params.put("titleId",         titleId);
        this.params.put("serviceId",             serviceId);
        this.params.put("startPosition",         startPosition);
        this.params.put("maxCountOfResults",     maxCountOfResults);
        // As in the overload above, null falls back to ALL.
        if (drmContentType != null) {
        	this.params.put("drmContentType",    drmContentType.getId());
        }
        else {
        	this.params.put("drmContentType",    DrmContentType.ALL.getId());
        }
        this.params.put("rewardIds",             rewardIds);
    }

    /**
     * Sets the parameters to the request object.
     * <p>
     * This method sets parameters used in APIBase class.
     * <p>
     * @param skuIds                :
     * @param titleId         :
     * @param startPosition         :
     * @param maxCountOfResults     :
     * @param drmContentType        :
     * @param rewardIds             :
     */
	public void setParams(
    		String     skuIds,
    		String     titleId,
            String     startPosition,
            String     maxCountOfResults,
            String     drmContentType,
            String     rewardIds) {
        
		// The String forms do no defaulting: a null drmContentType is put as null rather than
		// replaced by ALL's id. A bare null in that position matches both the String and
		// DrmContentType overloads and does not compile, so cast it.
		this.params.put("skuIds",                skuIds);
        this.params.put("titleId",         titleId);
        this.params.put("startPosition",         startPosition);
        this.params.put("maxCountOfResults",     maxCountOfResults);
        this.params.put("drmContentType",        drmContentType);
        this.params.put("rewardIds",             rewardIds);
    }

    /**
     * Sets the parameters to the request object.
     * <p>
     * This method sets parameters used in APIBase class.
     * <p>
     * @param skuIds                :
     * @param titleId         :
     * @param serviceId             :
     * @param startPosition         :
     * @param maxCountOfResults     :
     * @param drmContentType        :
     * @param rewardIds             :
     */
	public void setParams(
    		String     skuIds,
    		String     titleId,
            String     serviceId,
            String     startPosition,
            String     maxCountOfResults,
            String     drmContentType,
            String     rewardIds) {
        
		// Adds serviceId, and like the other String form passes drmContentType through unchanged.
		this.params.put("skuIds",                skuIds);
        this.params.put("titleId",         titleId);
        this.params.put("serviceId",             serviceId);
        this.params.put("startPosition",         startPosition);
        this.params.put("maxCountOfResults",     maxCountOfResults);
        this.params.put("drmContentType",        drmContentType);
        this.params.put("rewardIds",             rewardIds);
    }
}
