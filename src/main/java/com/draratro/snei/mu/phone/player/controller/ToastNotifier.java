/*
 * Turns operation results into on-screen messages: deliverResult passes each result to
 * ToastHandler, and other statuses are ignored. EVENT_COMPLETE data is shown as a toast and
 * CUSTOM_ERROR data as an error dialog. setContext must be called before a message is handled,
 * since the handler builds its toast or dialog from this context.
 */
package com.draratro.snei.mu.phone.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

public class ToastNotifier implements ActionContext {

    Context context = null;

    private Handler handler = new ToastHandler(this);

    private void dispatch(OperationResult result) {
        switch (result.status) {
            case EVENT_COMPLETE:
                // Sending queues the message to the handler's thread, so results may be delivered
                // from any thread.
                handler.sendMessage(Message.obtain(handler, ToastHandler.TOAST, result.data));
                break;

            case CUSTOM_ERROR:
                handler.sendMessage(Message.obtain(handler, ToastHandler.ALERT, result.data));
                break;

            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void deliverResult(OperationResult result) {
        dispatch(result);
    }
}
