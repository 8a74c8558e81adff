/*
 * Reacts to the connection result of the resource handler that startUpdate creates. A failed
 * connection is logged and ends the run with RESOURCEHANDLER_NOTCONNECTED through reportFailure,
 * which resets state and notifies the listener. A successful connection needs no action here.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceServiceManager;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

class ResourceConnectedListener implements ResourceServiceManager.OnConnectedListener
{
    final ChannelAssetUpdater owner;


    ResourceConnectedListener(ChannelAssetUpdater owner)
    {
        this.owner = owner;
        return;
    }


    @Override
    public void onConnected(boolean connected)
    {
        if (!connected)
        {
            TaskLog.errorFor(this.owner, "resource handler is not connected");

            this.owner.reportFailure(UpdateError.RESOURCEHANDLER_NOTCONNECTED);
        }

        return;
    }
}
