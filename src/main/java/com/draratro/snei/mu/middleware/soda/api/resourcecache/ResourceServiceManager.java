package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.content.Context;

import java.util.Objects;

public class ResourceServiceManager {
   private static ResourceServiceManager instance = new ResourceServiceManager();

   /**
    * Each call builds a new handler that starts and binds the service. Callers should release it
    * when done.
    */
   public static ResourceHandler create(Context context, ResourceServiceManager$OnConnectedListener listener) {
      return new ResourceServiceManager$ResourceHandlerImpl(Objects.requireNonNull(instance), context, listener);
   }
}
