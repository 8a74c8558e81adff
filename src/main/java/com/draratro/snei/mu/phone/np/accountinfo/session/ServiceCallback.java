package com.draratro.snei.mu.phone.np.accountinfo.session;

/**
 * ServiceLocator calls the subclass only with a non-null provider.
 */
public abstract class ServiceCallback {
    protected ServiceCallback() {
    }

    /**
     * The method called to send provider object of requestService method.
     * 
     * @param accountInfoSourceProvider
     */
    protected abstract void onServiceGained(AccountInfoSourceProvider accountInfoSourceProvider);
}
