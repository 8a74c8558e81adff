/*
 * Payload carried in a handler Message: target dialog, sending controller and error code.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

class DialogMessage {

    public DialogController controller;
    public int errorCode;
    public int dialogId;

    public DialogMessage() {
    }
}
