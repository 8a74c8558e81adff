/*
 * Registers a console to an account through "regConsole.action". setParams puts version, username,
 * password, consoleId and domain into the inherited params map unconditionally. printResult prints
 * the hex response and then, when the parser finds it, the LIST holding the console activation
 * status.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * <P>
 * Registers the device to the user account. <br>
 * 
 */
public class RegisterDevice extends APIBase {

    public RegisterDevice(NativeClient nativeClient) {
        super(nativeClient, "regConsole.action");
    }

    public void setParams(String protocolVersion, String username, String password, String consoleId, String domain) {
        super.params.put("version", protocolVersion);
        super.params.put("username", username);
        super.params.put("password", password);
        super.params.put("consoleId", consoleId);
        super.params.put("domain", domain);

    }

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        // This getInstance call takes two tags, and unlike the single-tag reads in the other
        // commands its result is checked for null. A missing list only skips the second line.
        ListTLV listTLV = (ListTLV) super.getParser().getInstance(Tag.LIST, Tag.CONSOLE_ACTIVATION_STATUS);
        if (listTLV != null) {
            printDebug(listTLV.toTlvString(0));
        }
    }
}
