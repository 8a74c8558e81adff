/*
 * Drives the image cache from the client side. Each test signs in and registers, opens a
 * ResourceHandler through ResourceServiceManager.create, and pumps the DeviceHost until the
 * connected callback reports success. It then fetches covers by image guid and checks contains and
 * getBytesOfType. setUp starts the device host and the Aac server and points the Aac base URL at
 * that server. tearDown releases any open handler, stops both servers and resets the engine and
 * DRM state. The handler field is shared with tearDown, so a test that releases a handler itself
 * must null the field.
 */
package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler.ImageType;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperationsTest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelperTest;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.resourcecache.ResourceService;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import java.io.File;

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
        // DeviceHost.start brings up the device side, including the music API server that the
        // tests reach through host.musicApi().
        host = DeviceHost.start();
        aac = AacServer.start();
        // Registration reads the Aac base URL from the configurator, so it must name this test's
        // server before any test registers.
        Configurator.set("Aac", "AAC_BASE_URL", aac.url());
        // Set to true for every test; SodaOperationsTest shows that with it false an anonymous
        // registration is refused as offline.
        PrefetchManager.setPrefetchMode(true);
    }

    @After
    public void tearDown() {
        // The field is null when a test failed before connecting, or after
        // theServiceMadeAgainServesImages released its first client and cleared the field, so a
        // handler is released at most once.
        if (handler != null) {
            handler.release();
        }
        aac.stop();
        host.stop();
        // Shared with SodaOperationsTest, so both classes leave the engine stopped and the DRM
        // shadow empty for the next test.
        SodaOperationsTest.forgetEngineAndDrm();
    }

    @Test
    public void anImageFromTheServerIsCachedAndServedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SodaOperations.registerInternal(context, SodaOperationsTest.signIn("viewer@example.com"), null, true);
        // A one-element array lets the anonymous listener set the flag that this thread's loop
        // reads.
        final boolean[] connected = new boolean[1];
        handler = ResourceServiceManager.create(context, new ResourceServiceManager.OnConnectedListener() {
            @Override
            public void onConnected(boolean ok) {
                connected[0] = ok;
            }
        });
        // The deadline is 20 seconds; each round pumps the host, which delivers the connection,
        // then sleeps 20 ms, so at most about 1000 rounds run before the assert fails.
        long end = System.currentTimeMillis() + 20000;
        // A callback reporting false leaves the flag false, so the loop keeps waiting until the
        // deadline fails the test.
        while (!connected[0]) {
            assertTrue("not connected", System.currentTimeMillis() < end);
            host.pump();
            Thread.sleep(20);
        }

        // the album's cover, as the screens ask for it: by the image guid the server gave
        String album = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null)
                .getRelease(WarpQueryHelperTest.RELEASE_GUID).imageGuid;
        // The cover must be absent before the first fetch, which proves that the later contains is
        // true because of this fetch.
        assertFalse(handler.contains(album, ImageType.LARGE));
        byte[] image = handler.getBytesOfType(album, ImageType.LARGE);
        assertNotNull(image);
        assertTrue(handler.contains(album, ImageType.LARGE));

        // With the music API server stopped, the same bytes can come only from the cache.
        host.musicApi().stop();
        assertArrayEquals(image, handler.getBytesOfType(album, ImageType.LARGE));
    }

    /**
     * The system clears the app's cache folder while a cover is cached; the next cover, which needs the room, is
     * fetched and cached all the same (the eviction spun for ever on the cached file gone from the disk).
     */
    @Test
    public void anImageIsCachedAfterTheSystemClearedTheCacheFolder() throws Exception {
        // A capacity of 200 bytes fits one 125-byte cover but not two (250 > 200), so caching the
        // second cover forces the first one out.
        Configurator.set("resourcecache", "capacity", 200L); // room for one cover (125 bytes), not two
        try {
            Context context = RuntimeEnvironment.getApplication();
            SodaOperations.registerInternal(context, SodaOperationsTest.signIn("viewer@example.com"), null, true);
            handler = connect(context);
            WarpQueryHelper warp = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null);
            String first = warp.getRelease(WarpQueryHelperTest.RELEASE_GUID).imageGuid;
            final String second = warp.getRelease(OTHER_RELEASE_GUID).imageGuid;
            assertNotNull(handler.getBytesOfType(first, ImageType.LARGE));
            assertTrue(handler.contains(first, ImageType.LARGE));

            // The cache is not told about this, so its record of the first cover outlives the file
            // on disk.
            deleteContents(context.getCacheDir());
            final byte[][] image = new byte[1][];
            // The fetch runs on its own thread, so a fetch that never returns fails the test by
            // timeout instead of hanging the runner.
            Thread fetch = new Thread(new Runnable() {
                @Override
                public void run() {
                    image[0] = handler.getBytesOfType(second, ImageType.LARGE);
                }
            });
            // A daemon thread does not keep the JVM alive if it is still stuck when the tests end.
            fetch.setDaemon(true);
            fetch.start();
            // Waits at most 20 seconds; isAlive then tells a finished fetch from a stuck one.
            fetch.join(20000);
            assertFalse("the fetch hangs", fetch.isAlive());
            assertNotNull(image[0]);
            assertTrue(handler.contains(second, ImageType.LARGE));
        } finally {
            // Clearing the override in finally, even after a failed assertion, keeps later tests
            // from running with the 200-byte capacity.
            Configurator.set("resourcecache", "capacity", (String) null);
        }
    }

    /**
     * Every client lets go and the service is stopped (destroyed), then a screen asks for covers again: the service
     * made anew serves and caches them (it took the handler its last self had released, and served nothing).
     */
    @Test
    public void theServiceMadeAgainServesImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SodaOperations.registerInternal(context, SodaOperationsTest.signIn("viewer@example.com"), null, true);
        handler = connect(context);
        WarpQueryHelper warp = new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), null);
        String first = warp.getRelease(WarpQueryHelperTest.RELEASE_GUID).imageGuid;
        String second = warp.getRelease(OTHER_RELEASE_GUID).imageGuid;
        assertNotNull(handler.getBytesOfType(first, ImageType.LARGE));

        // Releasing the only client lets the service be destroyed by stopService; the pump
        // delivers the unbind first.
        handler.release();
        // Nulled so tearDown does not release this handler a second time.
        handler = null;
        host.pump();
        // Stops the service by its interface name as the action, limited to this package.
        context.stopService(new Intent(IResourceService.class.getName()).setPackage(context.getPackageName()));
        // settleStops carries out the pending stop, so the service is destroyed before the next
        // connect.
        host.device().settleStops(RuntimeEnvironment.getApplication());
        // No live service object remains, so the next connect must create a new ResourceService.
        assertNull(host.device().service(ResourceService.class.getName()));

        handler = connect(context);
        // The first cover is still found through the new instance, so cached entries outlive the
        // service object.
        assertTrue(handler.contains(first, ImageType.LARGE));
        assertNotNull(handler.getBytesOfType(second, ImageType.LARGE));
        assertTrue(handler.contains(second, ImageType.LARGE));
    }

    /**
     * Release of a second album on the server; its cover is the one that needs room in the
     * eviction test.
     */
    private static final String OTHER_RELEASE_GUID = "b1000000000000000000000000000002";

    /** A client of the resource service, once connected. */
    private ResourceHandler connect(Context context) throws InterruptedException {
        // Uses the same wait as the first test: the client is returned only after the callback
        // reports success, or the assert fails after 20 seconds.
        final boolean[] connected = new boolean[1];
        ResourceHandler client = ResourceServiceManager.create(context, new ResourceServiceManager.OnConnectedListener() {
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
        return client;
    }

    /**
     * Deletes each child's contents before the child itself, because File.delete removes only an
     * empty directory; the directory passed in is kept.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable path, which ends the recursion.
        if (files != null) {
            for (File f : files) {
                deleteContents(f);
                f.delete();
            }
        }
    }
}
