/*
 * Calls "getWalOpt.action" to fetch wallet options. setParams adds nothing, and printResult shows
 * the hex response followed by the WALLET_OPTION element the parser returns.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.WalletOptionTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This command is for retrieving wallet options for the Authenticated User.<br>
 * 
 */
public class GetWalletOptions extends APIBase {

    public GetWalletOptions(NativeClient nativeClient) {
        super(nativeClient, "getWalOpt.action");
    }

    /**
     * Adds no entries, so the request goes out with whatever the params map already holds.
     */
    public void setParams() {
    }

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        printDebug(((WalletOptionTLV) super.getParser().getInstance(Tag.WALLET_OPTION_TLV)).toTlvString(0));
    }
}
