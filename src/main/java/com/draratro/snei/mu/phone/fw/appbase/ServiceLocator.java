/*
 * Hands out the RegistrationService as whatever RegistrationManager.getInstance returns.
 */
package com.draratro.snei.mu.phone.fw.appbase;

/**
 * Provides the registration service.
 */
public class ServiceLocator {
    public static RegistrationService getRegistrationService() {
        return RegistrationManager.getInstance();
    }
}
