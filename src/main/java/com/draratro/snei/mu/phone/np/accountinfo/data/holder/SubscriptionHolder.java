package com.draratro.snei.mu.phone.np.accountinfo.data.holder;

import com.draratro.snei.mu.phone.np.accountinfo.model.AccountInfo;

/** Implemented by objects that contain subscription status */
public interface SubscriptionHolder {
	/** Gets the subscription status for this object
	 * @return subscription status */
	public AccountInfo getSubscriptionStatus();
}
