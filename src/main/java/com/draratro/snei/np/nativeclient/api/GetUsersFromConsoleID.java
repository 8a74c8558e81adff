/*
 * Retrieves the users tied to a console through "getUsersFromCID.action". setParams always fills
 * version, esn and consoleId, and adds the enum-backed console and activation types only when they
 * are non-null. Both printResult forms render the same hex response and parsed LIST, one through
 * printDebug and one to a caller-supplied PrintWriter.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

/**
 * This command is for retrieving the users for a specified console by Console ID.
 * 
 */
public class GetUsersFromConsoleID extends APIBase {

    public GetUsersFromConsoleID(NativeClient nativeClient) {
        super(nativeClient, "getUsersFromCID.action");
    }

    public void setParams(String protocolVersion, String domainId, String consoleId, ConsoleType consoleType,
            ActivationType activationType) {
        super.params.put("version", protocolVersion);
        // The domain id is sent under the key "esn".
        super.params.put("esn", domainId);
        super.params.put("consoleId", consoleId);
        // A null console type or activation type leaves that key out of the request entirely.
        if (consoleType != null) {
            super.params.put("consoleType", consoleType.getType());
        }
        if (activationType != null) {
            super.params.put("activationType", activationType.getType());
        }
    }

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        printDebug(((ListTLV) super.getParser().getInstance(Tag.LIST)).toTlvString(0));
    }

    public void printResult(PrintWriter writer) {
        writer.println(BinaryUtil.toHexStringForDebug(response));
        writer.println(((ListTLV) super.getParser().getInstance(Tag.LIST)).toTlvString(0));
    }
}
