/*
 * Relays the result of one asset GUID request to ChannelAssetUpdater. onResult casts the result to
 * String and passes it on together with this callback's index. Errors go to reportFailure, which
 * ends the whole run.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

class AssetGuidCallback implements com.draratro.snei.mu.phone.channelasset.service.action.AssetGuidCallback
{
    final ChannelAssetUpdater owner;

    /**
     * Position of the asset in the updater's asset list, fixed when the request is sent, so the
     * GUID maps back to the right record.
     */
    final int index;


    AssetGuidCallback(ChannelAssetUpdater owner, int idex)
    {
        this.owner = owner;
        this.index = idex;
    }


    @Override
    public void onResult(Object result)
    {
        onGuidReceived((String) result);
        return;
    }


    public void onGuidReceived(String guid)
    {
        TaskLog.infoFor(this.owner, "asset guid is gained (" + guid + ")");

        this.owner.onGuidReceived(guid, this.index);
        return;
    }


    @Override
    public void onError(UpdateError error)
    {
        this.owner.reportFailure(error);
    }
}
