package com.draratro.snei.mu.phone.fw.appbase;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener;

/**
 * Service for an entity's registration.
 */
public interface RegistrationService {

    /**
     * Starts a registration operation.
     * @param ctx the Android context
     * @return  an object holding information about the result of the operation
     */
    public AuthResult startRegistration(Context ctx);

    /**
     * Starts a registration operation with registration progress updates sent
     * to the given listener.
     *
     * @param ctx the Android context
     * @param aListener a callback that will be called during the various stages
     *        of the registration.
     * @return  an object holding information about the result of the operation
     */
    public AuthResult startRegistrationWithListener(Context ctx,
            RegistrationProgressListener aListener);

    /**
     * Starts a registration operation with options.
     *
     * @param ctx the Android context
     * @param aListener a callback that will be called during the various stages
     *        of the registration.
     * @param autologin whether automatic sign in should be attempted after registration
     * @return  an object holding information about the result of the operation
     */
    public AuthResult startRegistrationWithOptions(Context ctx,
            RegistrationProgressListener aListener,
            boolean autologin);
    /**
     * Starts a registration operation using the given credentials.
     *
     * @param ctx the Android context
     * @param userId the user's account ID to use
     * @param password the user's password to use
     * @param rememberPassword whether to remember the password
     * @param aListener a callback to listen to intermediate steps of the operation.
     * @param autologin whether automatic sign in should be attempted
     * @return an object holding information about the result of the operation
     */
    public AuthResult registerWithCredentials(Context ctx,
            String userId, String password, boolean rememberPassword,
            RegistrationProgressListener aListener,
            boolean autologin);

    /**
     * Check if the user is already registered.
     * @return  whether the user is already registered.
     */
    public boolean isRegistered();

    /**
     * Reverses the registration.
     *
     * @param ctx the Android context
     * @return an object holding information about the result.
     */
    public AuthResult unregister(Context ctx);

    /**
     * Retrieves the error of the last operation.
     *
     * @return the last error.
     */
    public Exception getLastError();

}
