package com.draratro.snei.mu.middleware.soda.impl.drm;

/**
 * The number is passed as the request type of DrmInfoRequest. Modes that share a number differ
 * only in the attributes set by acquireDrmInfo.
 */
enum AcquireDrmMode {
    PERSONALIZATION(7),
    SUBSCRIPTION_REG(1),
    SUBSCRIPTION_RENEW(1),
    SUBSCRIPTION_DEREG(2),
    UPDATE_TT(1),
    DELETE_LINK(2),     
    USER_REG(1),
    USER_DEREG(2),
    LICENSE(3), 
    PASSTHRU(1);
    
    private final int request; 
    
    AcquireDrmMode(final int request) { 
        this.request = request;
    }
    
    public int getRequest() {
        return this.request;
    }
}
