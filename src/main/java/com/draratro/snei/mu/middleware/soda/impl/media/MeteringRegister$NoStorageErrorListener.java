package com.draratro.snei.mu.middleware.soda.impl.media;

/**
 * Called when the metering queue reports that it could not store an item.
 */
public interface MeteringRegister$NoStorageErrorListener {
    public void onNoStorageError();
}
