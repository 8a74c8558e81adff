/*
 * Turns show and dismiss requests into handler messages with what 0 and 1. Each message is stamped
 * with the sending controller, so the activity can drop messages from a controller that is no
 * longer current.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

import android.os.Message;

class DialogMessenger {

    private MessageHandler handler;
    private DialogController controller;

    DialogMessenger(MessageHandler handler, DialogController controller) {
        this.handler = handler;
        this.controller = controller;
    }

    private void postCommand(int dialogId, int command) {
        DialogMessage dialogMsg = new DialogMessage();
        dialogMsg.dialogId = dialogId;
        dialogMsg.controller = this.controller;
        this.send(command, dialogMsg);
    }

    /**
     * sendMessage only enqueues, so the handler acts later on its own thread, not during this
     * call.
     */
    private void send(int command, DialogMessage msg) {
        Message message = this.handler.obtainMessage(command, msg);
        this.handler.sendMessage(message);
    }

    public void show(int dialogId) {
        this.postCommand(dialogId, 0);
    }

    public void dismiss(int dialogId) {
        this.postCommand(dialogId, 1);
    }
}
