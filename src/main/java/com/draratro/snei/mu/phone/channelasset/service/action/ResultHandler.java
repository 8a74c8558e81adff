package com.draratro.snei.mu.phone.channelasset.service.action;

import android.os.Handler;
import android.os.Message;

/**
 * Internal usage only: delivers the result of operation in asynchronous manner
 */
class ResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        ResultMessage result = (ResultMessage)msg.obj;
        result.owner.deliverResult(result.result);
    }
}
