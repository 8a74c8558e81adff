/*
 * Callbacks through which ChannelAssetUpdater reports progress, as completed count over asset
 * total, and how a run ended.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import com.draratro.snei.mu.phone.channelasset.update.UpdateError;

public interface ChannelAssetListener
{
    public void onProgress(int number, int maximum);

    public void onError(UpdateError error);

    public void onFinished();

    public void onCancelled();
}
