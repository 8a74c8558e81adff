/*
 * Background job that GETs the controller's marketReleaseUrl and posts the response to the shared
 * handler as code 17. If the request throws, it posts code 19 first and then still posts code 17,
 * this time with a null payload, so the code 17 handler must accept a null response.
 */
package com.draratro.snei.mu.phone.startup;

import android.os.Message;

import com.draratro.snei.mu.nutil.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlFetchRunnable implements Runnable {

    final StartupController controller;

    UrlFetchRunnable(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        HttpResponse response = null;
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpGet httpGet = new HttpGet(this.controller.marketReleaseUrl);

        try {
            response = httpClient.execute(httpGet);
            // Read here, so that the connection can be closed before the handler parses it.
            if (response.getEntity() != null) {
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
        } catch (final Exception e) {
            final Message downMessage = StartupController.handler.obtainMessage(19,
                    null);
            StartupController.handler.sendMessage(downMessage);
            Logger.debug("url not present");
        }

        final Message msg = StartupController.handler.obtainMessage(17,
                response);
        StartupController.handler.sendMessage(msg);
        // Closing here does not break the code 17 handler, because the entity was already copied
        // into memory above.
        httpClient.getConnectionManager().shutdown();
    }
}
