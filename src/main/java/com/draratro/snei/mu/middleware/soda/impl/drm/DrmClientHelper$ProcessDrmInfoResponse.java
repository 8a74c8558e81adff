package com.draratro.snei.mu.middleware.soda.impl.drm;

import com.draratro.appdrm.framework.DrmErrorEvent;

/**
 * Written by the listener callbacks and read by processDrmInfo after the wait, always under
 * mSyncObj.
 */
class ProcessDrmInfoResponse {
    public boolean mSucceess = false;
    public DrmErrorEvent mErrorEvent = null;
}
