package com.draratro.snei.mu.phone.channelasset.service.action;

/**
 * Collects executed action asynchronously
 */
public interface IconCallback extends ResultCallback {
}
