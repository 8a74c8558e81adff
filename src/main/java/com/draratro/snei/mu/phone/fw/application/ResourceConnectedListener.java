/*
 * Reports the resource service connection result to the application. It stores whether the
 * connection succeeded and only then counts down connectLatch, releasing the waiting
 * initResourceHandler. Because the store comes first, the waiter reads the result.
 */
package com.draratro.snei.mu.phone.fw.application;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceServiceManager.OnConnectedListener;
import com.draratro.snei.mu.nutil.Logger;

class ResourceConnectedListener implements OnConnectedListener {

    final QriocityMusicApplication app;

    ResourceConnectedListener(QriocityMusicApplication app) {
        this.app = app;
    }

    public void onConnected(boolean connected) {
        Logger.debug("onConnected(" + connected + ")", this);
        app.resourcesConnected = connected;
        app.connectLatch.countDown();
    }
}
