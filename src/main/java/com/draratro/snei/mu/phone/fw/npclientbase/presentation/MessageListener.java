/*
 * Receives each Message that MessageHandler dispatches to it.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

import android.os.Message;

public interface MessageListener {

    public void onMessage(Message msg);
}
