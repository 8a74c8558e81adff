/*
 * Requests wallet information from "getWal.action". The class sets no parameters of its own, and
 * it prints the hex response and then the WALLET_INFO element taken from the parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This command is for retrieving wallet information for the authenticated user.<br>
 * 
 */
public class GetWalletInfo extends APIBase {

    public GetWalletInfo(NativeClient nativeClient) {
        super(nativeClient, "getWal.action");
    }

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        // The cast expects the parser to return a WalletInfoTLV for this tag.
        printDebug(((WalletInfoTLV) super.getParser().getInstance(Tag.WALLET_INFO_TLV)).toTlvString(0));
    }
}
