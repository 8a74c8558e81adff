/*
 * UI task that carries a caught mode-state exception to the host's UI handler and passes it to
 * SyncErrorNavigator for display there.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

class ShowModeStateErrorTask implements Runnable {
    final PlaylistCreateListener host;
    final SodaIllegalModeStateRuntimeException exception;

    ShowModeStateErrorTask(final PlaylistCreateListener host, final SodaIllegalModeStateRuntimeException exception) {
        this.host = host;
        this.exception = exception;
    }

    @Override
    public void run() {
        SyncErrorNavigator.showIllegalModeError(exception);
    }
}
