package com.draratro.snei.mu.phone.propositionchooser;

import android.os.Handler;
import android.os.Message;

/**
 * This <code>Handler</code> subclass is designed to pass incoming messages to
 * the <code>PropositionChooserState</code> instance.
 *
 */
class ControllerMessageHandler extends Handler {
    final PropositionChooserState owner;

    /**
     * Create a new instance that forwards messages to the provided
     * <code>PropositionChooserState</code>.
     * 
     * @param controller
     */
    ControllerMessageHandler(PropositionChooserState controller) {
        this.owner = controller;
    }

    /*
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {

        // Every message is forwarded unchanged; the filtering happens in dispatchMessage.
        this.owner.dispatchMessage(msg);
    }
}
