package com.draratro.snei.mu.phone.player.listener;

/**
 * Called with the guid of the channel whose image is to be loaded.
 */
public interface ChannelListener {
 void loadChannelImage(String channelGuid);
}
