/*
 * Handler that turns each message into a short toast, reading the text from msg.obj as a String
 * and the context from the executor's controller.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
    final ActionExecutor actionExecutor;

    ToastHandler(ActionExecutor actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(actionExecutor.controller.getContext(), (String)msg.obj,
                Toast.LENGTH_SHORT).show();
    }
}
