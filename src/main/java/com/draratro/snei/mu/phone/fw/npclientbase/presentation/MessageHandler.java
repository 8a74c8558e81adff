/*
 * Forwards each handled Message to its listener, and drops messages when there is no listener.
 * useNoOpListener swaps out the current listener, so messages that arrive late do nothing.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    MessageListener listener = null;

    public void useNoOpListener() {
        this.listener = new NoOpMessageListener();
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void handleMessage(Message msg) {
        if (this.listener != null) {
            this.listener.onMessage(msg);
        }

    }
}
