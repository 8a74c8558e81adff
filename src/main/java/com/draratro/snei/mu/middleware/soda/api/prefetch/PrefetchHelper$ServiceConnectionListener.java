package com.draratro.snei.mu.middleware.soda.api.prefetch;

/**
 * Called from ServiceConnection callbacks on the main thread.
 */
public abstract interface PrefetchHelper$ServiceConnectionListener
{
  public abstract void onServiceConnected();

  public abstract void onServiceDisconnected();
}
