/*
 * A callback that, once the service locator hands it a provider, pulls an account snapshot and
 * keeps it for the caller to read afterwards.
 */
package com.draratro.snei.mu.phone.np.accountinfo.provider;

import com.draratro.snei.mu.phone.np.accountinfo.data.holder.SubscriptionHolder;
import com.draratro.snei.mu.phone.np.accountinfo.model.AccountInfo;
import com.draratro.snei.mu.phone.np.accountinfo.session.AccountInfoSourceProvider;
import com.draratro.snei.mu.phone.np.accountinfo.session.ServiceCallback;

public class AccountInfoCallback extends ServiceCallback {
    private AccountInfo accountInfo;

    public AccountInfoCallback() {
        accountInfo = null;
    }

    /**
     * Stays null until onServiceGained has run with a provider whose source is not null.
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    protected void onServiceGained(AccountInfoSourceProvider accountInfoSourceProvider) {
        SubscriptionHolder holder = accountInfoSourceProvider.getAccountInfoSource();
        if (null != holder)
            accountInfo = holder.getSubscriptionStatus();
    }
}
