/*
 * Connection callback for EventActionUtil: under the result lock it records a successful
 * connection and wakes the waiting initialize. A false flag still wakes that thread, which checks
 * again and keeps waiting.
 */
package com.draratro.snei.mu.phone.fw.action;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.nutil.Logger;

class ConnectedListener implements ActionHandler.OnConnectedListener {

	final EventActionUtil owner;

	ConnectedListener(EventActionUtil eventActionUtil) {
		owner = eventActionUtil;
	}

    @Override
    public void onConnected(boolean flag) {
    	synchronized (owner.result) {
	    	if (flag) {
	            owner.connected = true;
	    		Logger.debug("EventActionUtil", "onConnected");
	        }
	        owner.result.notifyAll();
    	}
    }
}
