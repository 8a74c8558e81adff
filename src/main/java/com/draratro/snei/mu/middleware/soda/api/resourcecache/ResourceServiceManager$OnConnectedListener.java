package com.draratro.snei.mu.middleware.soda.api.resourcecache;

public interface ResourceServiceManager$OnConnectedListener {
   /**
    * Receives false when the bound component is rejected or yields no service.
    */
   void onConnected(boolean connected);
}
