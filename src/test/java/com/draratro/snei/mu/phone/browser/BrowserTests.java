package com.draratro.snei.mu.phone.browser;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.provider.SodaContentProviderAsync;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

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
        ((QriocityMusicApplication) RuntimeEnvironment.getApplication()).getLicenseManager()
                .checkLicense("listener@example.com", "secret");
        return customer;
    }
}
