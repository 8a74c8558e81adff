package com.draratro.snei.mu.phone.channelasset.service.action;

/**
 * Collects executed action asynchronously
 */
public interface CategoryCallback extends ResultCallback {
}
