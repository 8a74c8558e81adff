package com.draratro.snei.np.android.account;

/**
 * The listener a request to the account service reports to (see RequestState).
 */
public interface RequestCallback {
}
