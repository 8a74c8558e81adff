/*
 * On any button, passes a market search URI for the account application's package to the
 * activity's onMessage, then uses AppRestarter to finish back to startup.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * OnClickListener to display the market search for the account application.
 */
class MarketSearchClickListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    MarketSearchClickListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final String snamUri = "market://search?q=pname:com.draratro.snei.np.android.account";
        activity.onMessage(snamUri);
        AppRestarter.finishToStartup(activity);
    }
}
