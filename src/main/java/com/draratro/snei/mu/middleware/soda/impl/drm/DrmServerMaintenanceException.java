package com.draratro.snei.mu.middleware.soda.impl.drm;

/**
 * Thrown by DrmClientHelper when the DRM server answers HTTP 503 (maintenance). It subclasses
 * DrmException, so handlers for DrmException also catch it.
 */
public class DrmServerMaintenanceException extends DrmException {

    public DrmServerMaintenanceException(String msg) {
        super(msg);
    }

}
