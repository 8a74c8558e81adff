package com.draratro.snei.mu.phone.channelasset.service.action;

/**
 * Collects executed action asynchronously
 */
public interface ChannelCallback extends ResultCallback {
}
