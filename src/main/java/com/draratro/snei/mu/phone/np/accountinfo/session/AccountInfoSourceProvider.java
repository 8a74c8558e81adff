package com.draratro.snei.mu.phone.np.accountinfo.session;

import com.draratro.snei.mu.phone.np.accountinfo.data.holder.SubscriptionHolder;

/**
 * Reached through ServiceLocator. The returned holder may be null, and AccountInfoCallback allows
 * for that.
 */
public interface AccountInfoSourceProvider {
    /**
     * Get class adding SubscriptionHolder interface.
     * 
     * @return the SubscriptionHolder
     */
    public SubscriptionHolder getAccountInfoSource();
}
