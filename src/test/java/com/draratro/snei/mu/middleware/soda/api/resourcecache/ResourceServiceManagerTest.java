package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler.ImageType;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.aac.AacServer;

/**
 * The image cache through ResourceServiceManager → ResourceService → ResourceHandlerImpl →
 * LocalResourceCache: an image from the music API replacement server is cached, and served from
 * the cache once the server is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
public class ResourceServiceManagerTest {

    private DeviceHost host;
    private AacServer aac;
    private ResourceHandler handler;

    @Before
    public void setUp() throws Exception {
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = DeviceHost.start();
        aac = AacServer.start();
        Configurator.set("Aac", "AAC_BASE_URL", aac.url());
        PrefetchManager.setPrefetchMode(true);
    }

    @After
    public void tearDown() {
        if (handler != null) {
            handler.release();
        }
        aac.stop();
        host.stop();
        SodaOperationsTest.forgetEngineAndDrm();
    }

    @Test
    public void anImageFromTheServerIsCachedAndServedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SodaOperations.registerInternal(context, SodaOperationsTest.signIn("viewer@example.com"), null, true);
        final boolean[] connected = new boolean[1];
        handler = ResourceServiceManager.create(context, new ResourceServiceManager.OnConnectedListener() {
            @Override
            public void onConnected(boolean ok) {
                connected[0] = ok;
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (!connected[0]) {
            assertTrue("not connected", System.currentTimeMillis() < end);
            host.pump();
            Thread.sleep(20);
        }

        // the album's cover, as the screens ask for it: by the image guid the server gave
        String album = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null)
                .getRelease(WarpQueryHelperTest.RELEASE_GUID).imageGuid;
        assertFalse(handler.contains(album, ImageType.LARGE));
        byte[] image = handler.getBytesOfType(album, ImageType.LARGE);
        assertNotNull(image);
        assertTrue(handler.contains(album, ImageType.LARGE));

        host.musicApi().stop();
        assertArrayEquals(image, handler.getBytesOfType(album, ImageType.LARGE));
    }
}
