package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * addCartItem API
 */

public class AddCartItem extends APIBase {

    /**
     * The constructor for AddCartItem.
     * 
     * @param client [IN] a NativeClient 
     */
    public AddCartItem(NativeClient client) {
        super(client, "addCart.action");
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.draratro.snei.np.nativeclient.api.APIBase#printResult()
     */
    public void printResult() {

        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        // Throws if execute() has not stored a response yet.
        TLVParser parser = super.getParser();

        printDebug(((WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV)).toTlvString(0));
        printDebug(((UInt32TLV) parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV)).toTlvString(0));
        printDebug(((TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV)).toTlvString(0));
    }

    /**
    *
    * @param sid
    * @param storeType
    * @param rewardids
    * 
    * - null is allowed for optional parameters.
    */
   
   public void setParams(String sid, StoreType storeType, String rewardids) {
	   // skuId is always put, even when null. The optional keys are skipped when null, so a value
	   // from an earlier call stays in params.
	   params.put("skuId", sid);
	   if (storeType != null) { params.put("storeType", storeType.getId()); };
	   if (rewardids != null) { params.put("rewardIds", rewardids); };
   }
    
   // Uses store type "1" by default.
   public void setParams(String sid, String rewardids) {
	   // Delegates to the raw-string overload with store type "1".
	   setParams(sid, "1", rewardids);
   }
   
   // Takes the store type as a raw string.
   public void setParams(String sid, String storeType, String rewardids) {
	   // Unlike the StoreType overload, storeType is put even when null.
	   params.put("skuId", sid);
	   params.put("storeType", storeType);
	   if (rewardids != null) { params.put("rewardIds", rewardids); };
   }
}
