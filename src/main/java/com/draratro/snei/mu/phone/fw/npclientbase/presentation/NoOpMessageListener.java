/*
 * Discards every message; MessageHandler installs it when the activity is destroyed.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

import android.os.Message;

class NoOpMessageListener implements MessageListener {

    public void onMessage(Message message) {
    }
}
