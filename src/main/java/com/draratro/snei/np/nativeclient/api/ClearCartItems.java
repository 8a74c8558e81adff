package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

/**
 * clearCart API
 */

public class ClearCartItems extends APIBase {

    /**
     * The constructor for ClearCartItems.
     * 
     * @param client [IN] a NativeClient 
     */
    public ClearCartItems(NativeClient client) {
        super(client, "clearCart.action");
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.draratro.snei.np.nativeclient.api.APIBase#printResult()
     */
    public void printResult() {

        // Only the hex dump is logged. This action's response is not parsed into TLVs here.
        printDebug();
    }

    /**
     * To print a response.
     * 
     * @param out [IN] a PrintWriter
     */
    public void printResult(PrintWriter out) {
        // Writes the hex dump only and does not check that a response exists.
        out.println(BinaryUtil.toHexStringForDebug(this.response));
    }
}
