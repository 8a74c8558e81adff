package com.draratro.snei.mu.phone.channelasset.service.action;

import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

/**
 * Internal usage only: asynchronously notify the result of action
 */
class ResultMessage {
    public final OperationResult result;
    public final BaseAssetAction owner;

    public ResultMessage(OperationResult result, BaseAssetAction owner) {
        this.result = result;
        this.owner = owner;
    }
}
