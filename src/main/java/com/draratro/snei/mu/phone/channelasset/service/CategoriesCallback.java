package com.draratro.snei.mu.phone.channelasset.service;

import com.draratro.snei.mu.phone.channelasset.service.action.CategoryCallback;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

import java.util.List;

/**
 * Receives the category list and hands it to the updater, which decides whether to cancel, prepare
 * or list the categories' channels.
 */
class CategoriesCallback implements CategoryCallback
{
    final ChannelAssetUpdater owner;


    CategoriesCallback(ChannelAssetUpdater owner)
    {
        this.owner = owner;
        return;
    }


    @Override
    public void onResult(Object result)
    {
        // The result must be a List, or the cast throws ClassCastException.
        onCategories((List) result);
        return;
    }


    public void onCategories(List categories)
    {
        TaskLog.infoFor(this.owner, "channel asset categories is gained");

        this.owner.onCategoriesReceived(categories);
        return;
    }


    @Override
    public void onError(UpdateError error)
    {
        this.owner.reportFailure(error);
    }
}
