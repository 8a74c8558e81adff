/*
 * Background task that keeps asking the application for its PrefetchHelper until it can register
 * the service's listener with it. It writes the service's prefetchHelper and listenerAdded fields
 * directly, the same fields that initializePrefetchHelper and PrefetchServiceBinder.initialize
 * read.
 */
package com.draratro.snei.mu.phone.util.service;

import android.os.AsyncTask;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

class PrefetchAttachTask extends AsyncTask<Object, Object, Boolean> {
    final PrefetchInternalNotificationService service;

    PrefetchAttachTask(final PrefetchInternalNotificationService p) {
        service = p;
    }

    /**
     * Loops until listenerAdded is true or app is null, fetching the helper again on each pass
     * because it may not exist yet. If app is null it returns the flag unchanged.
     */
    protected Boolean attachListener(final Object... functionParams) {
        final QriocityMusicApplication app =
            (QriocityMusicApplication) service.getApplicationContext();

        while (service.listenerAdded == false && app != null) {
            if (app != null) {
                service.prefetchHelper = app.getPrefetchHelper();
            }

            if (service.prefetchHelper != null && service.listener != null
                 && service.listenerAdded == false) {
                Logger.debug("CHUKO: mPrefetchHelper.addPrefetchListener(" +
                    service.listener.hashCode() + ")", this);
                service.prefetchHelper.addPrefetchListener(service.listener);
                // Setting the flag ends the loop; initializePrefetchHelper and the binder's
                // initialize check it before adding again.
                service.listenerAdded = true;
            }
        }
        return Boolean.valueOf(service.listenerAdded);
    }

    /**
     * Only a non-null result reaches AsyncTask's base onPostExecute.
     */
    protected void publishResult(final Boolean result) {
        if (result != null) {
            super.onPostExecute(result);
        }
    }

    @Override
    protected Boolean doInBackground(final Object... functionParams) {
        // Runs on an AsyncTask worker thread, off the service's main thread.
        return attachListener(functionParams);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        publishResult(result);
    }
}
