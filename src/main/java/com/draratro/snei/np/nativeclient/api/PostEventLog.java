/*
 * Sends an event log entry to "eventLog.action". The two setParams overloads fill eventType, id,
 * storeType and an optional url, and differ only in whether the store type arrives as a StoreType
 * enum or as a raw string. Neither print method reads any parsed element from the response.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * <P>
 * Posts an event log entry to the server. <br>
 * 
 */
public class PostEventLog extends APIBase {

    public PostEventLog(NativeClient nativeClient) {
        super(nativeClient, "eventLog.action");
    }

    public void setParams(String eventType, String productId, String url, StoreType storeType) {
        super.params.put("eventType", eventType);
        super.params.put("id", productId);
        if (storeType != null) {
            // The enum form sends storeType.getId() and leaves the key out when the store type is
            // null. The string overload below puts whatever value it receives.
            super.params.put("storeType", storeType.getId());
        }
        if (url != null) {
            super.params.put("url", url);
        }
    }

    public void setParams(String eventType, String productId, String url, String storeType) {
        super.params.put("eventType", eventType);
        super.params.put("id", productId);
        super.params.put("storeType", storeType);
        if (url != null) {
            super.params.put("url", url);
        }
    }

    public void printResult() {
        printDebug();
    }

    public void printResult(PrintStream printStream) {
        printStream.println(BinaryUtil.toHexStringForDebug(response));
        // The returned parser is discarded, and nothing from it is printed.
        super.getParser();
    }

}
