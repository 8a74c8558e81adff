package com.draratro.snei.mu.middleware.soda.api.media;

public interface MediaServiceManager$OnConnectedListener
{
    /**
     * Called at most once per controller. It reports false when the bound component is not the
     * expected service.
     */
    void onConnected(final boolean connected);
}
