/*
 * UI task that carries a caught prefetch-service exception to the host's UI handler and passes it
 * to SyncErrorNavigator for display there.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

class ShowPrefetchErrorTask implements Runnable {
    final PlaylistCreateListener host;

    final SodaPrefetchServiceRuntimeException exception;

    ShowPrefetchErrorTask(final PlaylistCreateListener host, final SodaPrefetchServiceRuntimeException exception) {
        this.host = host;
        this.exception = exception;
    }

    @Override
    public void run() {
        SyncErrorNavigator.showPrefetchError(exception);
    }
}
