package com.draratro.snei.mu.middleware.soda.impl.util.startup;

/**
 * DrmRegistration.Listener implementation
 * during DRM server registration, checks whether abort occurred
 *
 */
class AbortCheckListener implements DrmRegistration.Listener {
    final StartupOperation operation;

    AbortCheckListener(StartupOperation operation) {
        this.operation = operation;
    }

    /**
     * True means carry on; returns false once the operation's abort flag is set.
     */
    @Override
    public boolean onProgress() {
        return !operation.mAborted.get();
    }
}
