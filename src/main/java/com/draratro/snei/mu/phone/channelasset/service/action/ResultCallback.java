package com.draratro.snei.mu.phone.channelasset.service.action;

import com.draratro.snei.mu.phone.channelasset.update.UpdateError;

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

    /**
     * Callback for container when the operation failed.
     * @param error the failure, delivered instead of a result.
     */
    void onError(UpdateError error);
}
