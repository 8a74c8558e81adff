/*
 * Exposes the resource cache through IResourceService.Stub by forwarding each call to the owning
 * ResourceService. Lookups and the start and stop calls go to its handler, and callback
 * registration goes to its callbacks. Image types arrive as plain ints and are converted with
 * ResourceHandler.ImageType.fromValue before each handler call. The binder keeps no state beyond
 * the service reference.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceServiceCallback;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;

class ResourceServiceBinder extends IResourceService.Stub {
    /**
     * The binder does not copy the handler or callbacks. It reads them from this service on every
     * call, so it always acts on whatever the service holds at that moment.
     */
    final ResourceService service;

    ResourceServiceBinder(ResourceService service)
    {
        this.service = service;
    }
    

    @Override
    public void start() {
        service.handler.clear();
    }

    @Override
    public void registerCallback(IResourceServiceCallback callback) {
        // A null callback is dropped here without reaching the callbacks. The same guard in
        // unregisterCallback makes unregistering null a no-op.
        if (callback != null) service.callbacks.register(callback);
    }

    @Override
    public byte[] getBytes(String resourceType) {
        return service.handler.getBytes(resourceType);
    }

    @Override
    public byte[] getBytesOfType(String resourceType, int imageType) {
        // The int is converted by fromValue first, so the handler receives fromValue's result
        // rather than the raw int. The ForRequest variants below do the same and pass the three
        // group strings through unchanged and in the same order.
        return service.handler.getBytesOfType(resourceType, ResourceHandler.ImageType.fromValue(imageType));
    }
    
    @Override
    public byte[] getBytesForRequest(String resourceType, String imageGroup, String groupDetails, String otherGroupDetails,
            int imageType) {
        return service.handler.getBytesByKey(resourceType, imageGroup, groupDetails, otherGroupDetails, ResourceHandler.ImageType.fromValue(imageType));
    }

    @Override
    public void stop() {
        service.handler.flush();
    }

    @Override
    public void unregisterCallback(IResourceServiceCallback callback) {

        if (callback != null) service.callbacks.unregister(callback);
    }


    @Override
    public boolean hasResource(String resourceType, int imageType) {
        return service.handler.contains(resourceType, ResourceHandler.ImageType.fromValue(imageType));
    }


    @Override
    public boolean hasResourceForRequest(String resourceType, String imageGroup, String groupDetails, String otherGroupDetails,
            int imageType) {
        return service.handler.containsByKey(resourceType, imageGroup, groupDetails, otherGroupDetails, ResourceHandler.ImageType.fromValue(imageType));
    }

    @Override
    public String getResourcePath(String resourceType, int imageType) {
        return service.handler.getPath(resourceType, ResourceHandler.ImageType.fromValue(imageType));
    }

    @Override
    public String getResourcePathForRequest(String resourceType, String imageGroup, String groupDetails,
            String otherGroupDetails, int imageType) {
        return service.handler.getPathByKey(resourceType, imageGroup, groupDetails, otherGroupDetails, ResourceHandler.ImageType.fromValue(imageType));
    }

}
