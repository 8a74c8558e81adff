/*
 * Starts the engine through VigoLoader with a fixed device key and account, and checks what
 * outlives a stop: user properties stored while it runs can be loaded again with the same key
 * while it is stopped. Storing needs a running engine. A second test revokes a track and reads the
 * revocations through VigoHelper from a given time. setUp moves Robolectric's clock to real time
 * and reports external storage as mounted; tearDown stops the engine and resets
 * ShadowVigoOperations, so no test inherits the other's engine.
 */
package com.draratro.snei.mu.middleware.soda.impl.vigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.UserProperty;
import com.draratro.snei.mu.middleware.vigo.jni.ShadowVigoOperations;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The engine's Java side: VigoLoader starts and stops the engine (libvigo's stand-in) over its data
 * directories, and the user's properties it keeps outlive a restart; VigoHelper reads its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class VigoLoaderTest {

    /**
     * The same 16 bytes go to startVigo, getExternalDataDir and loadUserProperties, which lets the
     * stored properties be read back after the stop.
     */
    private static final byte[] DEVICE = "0123456789abcdef".getBytes();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the device's wall clock is right (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Reported as mounted because the first test expects a .nomedia file in the external data
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // The revocation test leaves the engine running, so it is stopped here whatever the test
        // did.
        VigoLoader.stopVigo();
        ShadowVigoOperations.reset();
    }

    @Test
    public void theUsersPropertiesOutliveARestart() throws Exception {
        VigoLoader.startVigo(context, DEVICE, "42".getBytes(), true);
        assertTrue(VigoLoader.isVigoRunning());
        assertTrue(new File(VigoLoader.getExternalDataDir(DEVICE), ".nomedia").isFile());
        UserProperty stored = new UserProperty();
        stored.accountId = "42";
        stored.entitlementId = "MU0001-P000GB";
        // An arbitrary number, checked only for surviving the store and load unchanged.
        stored.entitlementExpiredDate = 1500L;
        UserProperty.Loader.store(context, stored);
        VigoLoader.stopVigo();
        assertFalse(VigoLoader.isVigoRunning());

        // read with the key kept from the online start; the engine is left stopped
        UserProperty read = VigoLoader.loadUserProperties(context, DEVICE);
        assertEquals("42", read.accountId);
        assertEquals("MU0001-P000GB", read.entitlementId);
        assertEquals(1500L, read.entitlementExpiredDate);
        assertFalse(VigoLoader.isVigoRunning());
        // Loading worked with the engine stopped, but storing the same properties now throws
        // SodaIORuntimeException; reaching the AssertionError means the store went through.
        try {
            UserProperty.Loader.store(context, stored);
            throw new AssertionError("stored with the engine stopped");
        } catch (SodaIORuntimeException e) {
            // the engine is not running
        }
    }

    @Test
    public void revokedTracksAreListedFromTheGivenTime() throws Exception {
        VigoLoader.startVigo(context, DEVICE, "42".getBytes(), true);
        // Taken one second back, so the revocation made next falls after it, while a time 60 s
        // ahead finds none: only revocations from the given time on are listed.
        long before = System.currentTimeMillis() - 1000;
        VigoOperations.revokeTrack("d1000000000000000000000000000101");

        List<?> revoked = VigoHelper.getRevokedtrackrights(before);
        assertEquals(1, revoked.size());
        // Each listed entry is a String array whose first element is the revoked track's id.
        assertEquals("d1000000000000000000000000000101", ((String[]) revoked.get(0))[0]);
        assertTrue(VigoHelper.getRevokedtrackrights(System.currentTimeMillis() + 60000).isEmpty());
        // A playlist id with no row gives null, not an empty result.
        assertNull(VigoHelper.getPlaylist(new String[] {"playlistGuid"}, "f1000000000000000000000000000001"));
    }
}
