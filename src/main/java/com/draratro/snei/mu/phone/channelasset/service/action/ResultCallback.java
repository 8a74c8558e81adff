package com.draratro.snei.mu.phone.channelasset.service.action;

/**
 * Collects executed action asynchronously
 */
public interface ResultCallback {

    /**
     * Callback for container.<br>
     * Operation contents (business data) will be packed in <em>data</em>.
     * @param data collected information from entire operation.
     */
    void onResult(Object data);
}
