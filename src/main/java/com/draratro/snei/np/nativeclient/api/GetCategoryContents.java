package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.CategoryInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * A class to get category contents.
 * 
 */
public class GetCategoryContents extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetCategoryContents(NativeClient client) {
        super(client, "getCat.action");
    }

    @Override
    public void printResult() {
        // This only delegates to printDebug(). The structured output is produced only by
        // printResult(PrintStream).
        this.printDebug();
    }
    
    public void printResult(PrintStream printer) {

        // Any failure in parsing or printing is caught and printed as a stack trace, not rethrown.
        try {
            printer.println(BinaryUtil.toHexStringForDebug(this.response));

            TLVParser parser = super.getParser();
            // Category info is printed first, then the range of results.
            CategoryInfoTLV categoryInfoTLV = (CategoryInfoTLV)parser.getInstance(Tag.CATEGORY_INFO_TLV);
            printer.println(categoryInfoTLV.toTlvString(0));
            RangeTLV rangeTLV = (RangeTLV)parser.getInstance(Tag.RANGE);
            printer.println(rangeTLV.toTlvString(0));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the parameters to the request object.
     * 
     * @param categoryId             : category ID
     * @param startPosition          : start position
     * @param maxCountOfResults      : maximum count of results
     * @param storeType              : store type
     * @param rewardId               : reward ID
     */
    public void setParams(
            String     categoryId,
            String     startPosition,
            String     maxCountOfResults,
            StoreType  storeType,
            String     rewardId) {
        
        this.params.put("categoryId",         categoryId);
        this.params.put("startPosition",      startPosition);
        this.params.put("maxCountOfResults",  maxCountOfResults);
        // storeType is optional here and is not put when null. The other values, rewardId
        // included, are put as given even when null.
        if (storeType != null) {
            this.params.put("storeType",      storeType.getId());
        }
        this.params.put("rewardId",           rewardId);
    }

    /**
     * Sets the parameters to the request object.
     * 
     * @param categoryId             : category ID
     * @param startPosition          : start position
     * @param maxCountOfResults      : maximum count of results
     * @param storeType              : store type
     * @param rewardId               : reward ID
     */
    public void setParams(
            String categoryId,
            String startPosition,
            String maxCountOfResults,
            String storeType,
            String rewardId) {
        
        // This overload puts storeType even when it is null. A bare null for storeType matches
        // both overloads and does not compile, so cast it to pick one.
        this.params.put("categoryId",         categoryId);
        this.params.put("startPosition",      startPosition);
        this.params.put("maxCountOfResults",  maxCountOfResults);
        this.params.put("storeType",          storeType);
        this.params.put("rewardId",           rewardId);
    }
}
