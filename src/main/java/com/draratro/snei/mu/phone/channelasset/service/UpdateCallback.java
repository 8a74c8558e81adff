/*
 * Counts one finished asset update: onResult casts the result to String, and onUpdated calls
 * onAssetUpdated, which reports progress and finishes the run at the last asset. Any error ends
 * the whole run through reportFailure.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import com.draratro.snei.mu.phone.channelasset.service.action.IconCallback;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

class UpdateCallback implements IconCallback
{
    final ChannelAssetUpdater owner;


    UpdateCallback(ChannelAssetUpdater owner)
    {
        this.owner = owner;
        return;
    }


    @Override
    public void onResult(Object result) {
        onUpdated((String) result);
    }


    public void onUpdated(String guid)
    {
        TaskLog.infoFor(this.owner, "update channel asset is completed");

        this.owner.onAssetUpdated();
    }


    @Override
    public void onError(UpdateError error)
    {
        this.owner.reportFailure(error);
    }
}
