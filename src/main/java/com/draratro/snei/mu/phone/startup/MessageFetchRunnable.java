/*
 * Background job that sends a GET to the controller's forceUpdateUrl and passes the response, with
 * its stored Message, to handleMarketResponse. If the request throws, it first posts code 19 to
 * the shared handler. It then still calls handleMarketResponse, this time with a null response.
 */
package com.draratro.snei.mu.phone.startup;

import android.os.Message;

import com.draratro.snei.mu.nutil.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class MessageFetchRunnable implements Runnable {

    final StartupController controller;
    final Message message;

    MessageFetchRunnable(StartupController controller, Message message) {
        super();
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        HttpResponse response = null;
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpGet httpGet = new HttpGet(this.controller.forceUpdateUrl);

        try {
            response = httpClient.execute(httpGet);
        } catch (final Exception e) {
            final Message downMessage = StartupController.handler.obtainMessage(19,
                    null);
            StartupController.handler.sendMessage(downMessage);
            Logger.debug("url not present");
        }
        try {
            this.controller.handleMarketResponse(response, this.message);
        } finally {
            // Shutdown waits until handleMarketResponse returns, because that method receives the
            // live, unbuffered response, whose connection this call closes.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
