/*
 * Delivers the prepare step's result to ChannelAssetUpdater. onResult casts it to a List and calls
 * startUpdate, which issues the per-asset GUID requests or finishes at once when the list is null
 * or empty. Errors end the run through reportFailure.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import com.draratro.snei.mu.phone.channelasset.service.action.UpdateCallback;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

import java.util.List;

class PrepareCallback implements UpdateCallback
{
    final ChannelAssetUpdater owner;


    PrepareCallback(ChannelAssetUpdater owner)
    {
        this.owner = owner;
        return;
    }


    @Override
    public void onResult(Object result)
    {
        onPrepared((List) result);
        return;
    }


    public void onPrepared(List assets)
    {
        TaskLog.infoFor(this.owner, "prepare to update channel asset is completed");

        this.owner.startUpdate(assets);
        return;
    }


    @Override
    public void onError(UpdateError error)
    {
        this.owner.reportFailure(error);
    }
}
