/*
 * Builds an account snapshot on demand from the running application's license, and serves itself
 * as the subscription source that the session layer hands to callbacks. Beyond what EngineBase
 * holds, the engine keeps no state of its own, so each call reads the license afresh.
 */
package com.draratro.snei.mu.phone.np.accountinfo.engine;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.fw.license.ProductLevel;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;
import com.draratro.snei.mu.phone.np.accountinfo.data.holder.SubscriptionHolder;
import com.draratro.snei.mu.phone.np.accountinfo.model.AccountInfo;
import com.draratro.snei.mu.phone.np.accountinfo.model.SubscriptionType;
import com.draratro.snei.mu.phone.np.accountinfo.session.AccountInfoSourceProvider;
import com.draratro.snei.mu.phone.np.accountinfo.session.EngineBase;

class AccountInfoEngine extends EngineBase implements AccountInfoSourceProvider,
        SubscriptionHolder {
    @Override
    public AccountInfo getSubscriptionStatus() {
        TaskLog.infoFor(this, "get account info requested synchronously");
        AccountInfo accountInfo = null;
        // The application is reached through AccountInfoManager, so a manager must be registered
        // before this runs. Class.cast throws ClassCastException if the registered Application is
        // some other type.
        QriocityMusicApplication application = QriocityMusicApplication.class.cast(getApplication());
        License license = application.getLicenseManager();
        ProductLevel productLevel = license.getProductLevel();
        accountInfo = new AccountInfo();
        accountInfo.setAccountId(license.getAccountId());
        accountInfo.setAccountName(license.getRegion());
        // Any product level other than the three mapped ones becomes NONE.
        accountInfo.setSubscriptionType(SubscriptionType.fromProductLevel(productLevel));
        accountInfo.setStartDate(license.getExpiryDate());
        accountInfo.setEndDate(license.getPurchaseDate());
        return accountInfo;
    }

    //--------------------------------------------------
    // Implementation of snei interface
    //--------------------------------------------------
    @Override
    public SubscriptionHolder getAccountInfoSource() {
        // The engine is its own source, so callbacks receive the same object that the holder
        // created.
        return this;
    }
}
