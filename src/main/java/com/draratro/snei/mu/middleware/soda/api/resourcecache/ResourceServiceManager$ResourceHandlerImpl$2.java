package com.draratro.snei.mu.middleware.soda.api.resourcecache;

/**
 * Callback object registered with the service. It adds no handling of its own.
 */
class ResourceServiceManager$ResourceHandlerImpl$2 extends IResourceServiceCallback$Stub {
   final ResourceServiceManager$ResourceHandlerImpl handler;

   ResourceServiceManager$ResourceHandlerImpl$2(ResourceServiceManager$ResourceHandlerImpl handler) {
      super();
      this.handler = handler;
   }
}
