package com.draratro.snei.mu.phone.player.listener;

/**
 * Called with the name of the channel that was selected.
 */
public interface ChannelListener {
 void onChannelSelected(String channelName);
}
