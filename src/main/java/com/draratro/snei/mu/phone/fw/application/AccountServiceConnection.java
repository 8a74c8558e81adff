/*
 * Tracks the account service binding through the two static account flags in
 * QriocityMusicApplication. A connect marks it connected and no longer connecting. A disconnect
 * clears both flags, removes this connection from AccountClient and unbinds the application, so a
 * later initAccountService call can register a new one.
 */
package com.draratro.snei.mu.phone.fw.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.np.android.account.AccountClient;

public class AccountServiceConnection implements ServiceConnection {

    final QriocityMusicApplication app;

    public AccountServiceConnection(QriocityMusicApplication app) {
        this.app = app;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug("AccMgr Service Connected!");
        QriocityMusicApplication.accountServiceConnected = true;
        QriocityMusicApplication.accountServiceConnecting = false;
    }

    public void onServiceDisconnected(ComponentName name) {
        Logger.debug("AccMgr ServiceDisconnected!");
        QriocityMusicApplication.accountServiceConnected = false;
        QriocityMusicApplication.accountServiceConnecting = false;
        AccountClient.INSTANCE.unregisterConnection(this);
        AccountClient.INSTANCE.unbind(app);

    }
}
