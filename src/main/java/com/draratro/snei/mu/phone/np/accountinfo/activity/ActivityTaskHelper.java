/*
 * Observer registered with AccountInfoManager for an account activity; it keeps a reference to
 * that activity.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import com.draratro.snei.mu.phone.fw.npclientbase.b.Observer;

class ActivityTaskHelper implements
		Observer {

	final AccountActivityBase activity;

	ActivityTaskHelper(AccountActivityBase base) {
		this.activity = base;
	}
}
