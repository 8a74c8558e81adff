/*
 * Obtains the PrefetchHelper off the main thread and publishes it in the application's static
 * field. Back on the main thread it registers a PrefetchConnectionListener and binds the prefetch
 * service.
 */
package com.draratro.snei.mu.phone.fw.application;

import android.os.AsyncTask;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.nutil.Logger;

class PrefetchInitTask extends AsyncTask<Void, Void, PrefetchHelper> {

    final QriocityMusicApplication app;

    PrefetchInitTask(QriocityMusicApplication app) {
        super();
        this.app = app;
    }

    @Override
    protected PrefetchHelper doInBackground(Void... params) {
        QriocityMusicApplication.prefetchHelper = PrefetchHelper.getInstance(QriocityMusicApplication.appContext);
        return QriocityMusicApplication.prefetchHelper;
    }

    @Override
    protected void onPostExecute(PrefetchHelper helper) {
        super.onPostExecute(helper);

        // A null helper leaves both flags unset, so a later getPrefetchHelper call starts another
        // attempt.
        if (helper == null) {
            Logger.debug("App - prefetch helper instance got null");
            return;
        }

        app.prefetchListener = new PrefetchConnectionListener(app);

        try {
            helper.addConnectionListener(app.prefetchListener);
            // Marks setup as pending before binding, so no second task is started meanwhile; this
            // task never sets prefetchInitialized to true.
            QriocityMusicApplication.prefetchInitialized = false;
            QriocityMusicApplication.prefetchInitializing = true;
            helper.bindService();
        } catch (SecurityException e) {
            Logger.error("QriocityMusicApplication",
                    "Could not allowed to start service Intent...PrefetchService ");
        }
    }
}
