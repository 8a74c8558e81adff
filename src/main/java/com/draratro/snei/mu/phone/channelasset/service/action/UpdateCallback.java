package com.draratro.snei.mu.phone.channelasset.service.action;

/**
 * Collects executed action asynchronously
 */
public interface UpdateCallback extends ResultCallback {
}
