/*
 * Removes one SKU from the cart through "remCart.action" and prints the response. The output is
 * the hex dump, then wallet info, the wallet balance after the transaction and the transaction
 * info, each read with getInstance and cast without a null check.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This command is for removing an item from the user's transaction cart.<br>
 *
 */
public class RemoveCartItem extends APIBase {

    public RemoveCartItem(NativeClient nativeClient) {
        super(nativeClient, "remCart.action");
    }

    public void setParams(String skuId) {
        // The SKU id is stored exactly as given, and a repeated call replaces the earlier value
        // under the same key.
        super.params.put("skuId", skuId);

    }

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        TLVParser parser = super.getParser();

        // Unlike PurchasePreview, no exception handling surrounds these reads, so a missing
        // element or a wrong type reaches the caller as an exception.
        printDebug(((WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV)).toTlvString(0));
        printDebug(((UInt32TLV) parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV)).toTlvString(0));
        printDebug(((TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV)).toTlvString(0));
    }
}
