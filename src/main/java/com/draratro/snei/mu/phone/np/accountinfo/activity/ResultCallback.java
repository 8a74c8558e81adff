/*
 * Receives the message code and data of a posted message once it is dispatched.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

public interface ResultCallback {

	public abstract void onResult(int resultCode, Object message);
}
