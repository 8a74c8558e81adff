package com.draratro.snei.mu.phone.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.provider.SodaContentProviderAsync;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.musicapi.MusicApiServer;

/**
 * The state the start leaves for the browser's jobs, for tests of a class that runs with
 * {@code @Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)}: a customer
 * registered with the music API stand-in, the content provider answering from it, and the user signed in (else every
 * action first renews the ticket).
 */
public final class BrowserTests {

    private BrowserTests() {
    }

    public static OmniCustomer signIn(MusicApiServer server) throws Exception {
        OmniCustomer customer = WarpQueryHelperTest.register(server, "browser-" + System.nanoTime());
        OmnifoneConfigurator.setClientConfig(customer);
        PrefetchManager.setPrefetchMode(true);
        Robolectric.setupContentProvider(SodaContentProviderAsync.class,
                "com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider");
        DeviceHost.newProcessLicence();
        ((QriocityMusicApplication) RuntimeEnvironment.getApplication()).getLicenseManager()
                .checkLicense("listener@example.com", "secret");
        return customer;
    }

    /** Delivers a session's results as the screens do: the result's runnable on the main thread. */
    public static class Screen implements ActionContext {
        public int results;
        public OperationResult last;

        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        public void deliverResult(final OperationResult result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    results++;
                    last = result;
                    if (result.listener != null) {
                        result.listener.run();
                    }
                }
            });
        }

        /** Runs the main thread until this many results have come. */
        public void waitFor(int count) throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (results < count && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(count, results);
        }
    }
}
