/*
 * Receives the binding to the app's internal prefetch notification service. It keeps the service
 * interface on the application while bound and clears it on disconnect. On connect it either
 * starts prefetch setup or, if setup has already finished, asks the remote service to initialize.
 */
package com.draratro.snei.mu.phone.fw.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService;

class InternalNotificationConnection implements ServiceConnection {
    final QriocityMusicApplication app;

    InternalNotificationConnection(QriocityMusicApplication app) {
        this.app = app;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug("DEVLOG: InternalNotificationService connected.");
        app.notificationService = IPrefetchInternalNotificationService.Stub
                .asInterface(service);

        // While setup is still in progress neither branch acts, so the remote initialize call is
        // made here only when prefetchInitialized was already true at connect time.
        if (!QriocityMusicApplication.prefetchInitialized
                && !QriocityMusicApplication.prefetchInitializing) {
            app.initPrefetchHelper();
        } else {
            if (QriocityMusicApplication.prefetchInitialized
                    && app.notificationService != null) {
                try {
                    app.notificationService.initialize();
                } catch (RemoteException e) {
                    Logger.error("Exception", e);
                }
            }
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        app.notificationService = null;
    }
}
