package com.draratro.snei.mu.phone.channelasset.service;

import com.draratro.snei.mu.phone.channelasset.service.action.ChannelCallback;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

import java.util.List;

/**
 * Receives one category's channels and hands them to the updater, which asks for the next
 * category's or prepares the update.
 */
class ChannelsCallback implements ChannelCallback
{
    final ChannelAssetUpdater owner;


    ChannelsCallback(ChannelAssetUpdater owner)
    {
        this.owner = owner;
        return;
    }


    @Override
    public void onResult(Object result)
    {
        TaskLog.infoFor(this.owner, "channels of a category are gained");

        this.owner.onChannelsReceived((List) result);
        return;
    }


    @Override
    public void onError(UpdateError error)
    {
        this.owner.reportFailure(error);
    }
}
