/*
 * Each test builds the router activity directly from a collection intent, checks that it finished
 * in onCreate, and reads the starts the host's device recorded. route drains earlier starts before
 * building, so the list it returns holds only what that one router started. The last-collection
 * test reads the collection type from shared preferences, so it writes the preference and routes
 * again for each case.
 */
package com.draratro.snei.mu.phone.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Opening the player for what the user chose: PlayerInterfaceActivity hands its intent on to the channel player or
 * the library player and goes away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerInterfaceActivityTest {

    private DeviceHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        app = host.app();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Runs the router on this intent and gives what it started. */
    private List<DeviceInstrumentation.Start> route(Intent intent) {
        // Discards starts left from setup or an earlier route call.
        host.device().takeStarts();
        // Only onCreate is run; the router must hand on its intent and finish there, without start
        // or resume.
        Activity router = Robolectric.buildActivity(PlayerInterfaceActivity.class, intent).create().get();
        assertTrue(router.isFinishing());
        return host.device().takeStarts();
    }

    private Intent collection(int type) {
        Intent intent = new Intent(app, PlayerInterfaceActivity.class);
        intent.putExtra("COLLECTION_TYPE", type);
        // The same guid is checked on the player's intent to show the collection is passed on.
        intent.putExtra("GUID", "c1000000000000000000000000000001");
        return intent;
    }

    @Test
    public void aChannelOpensTheChannelPlayerWithTheSameCollection() {
        List<DeviceInstrumentation.Start> starts = route(collection(1));

        assertEquals(1, starts.size());
        Intent player = starts.get(0).intent;
        assertEquals(PlayerChannelActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("c1000000000000000000000000000001", player.getStringExtra("GUID"));
        // The router fills in this name when the intent gives none.
        assertEquals("Unknown...", player.getStringExtra("COLLECTION_NAME"));
        // The player is brought forward if it is already running rather than stacked again.
        assertTrue((player.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    /** Type 7 (resume the last collection) goes to the player of the saved type; with none saved, nowhere. */
    @Test
    public void theLastCollectionOpensThePlayerOfItsSavedTypeOrNone() {
        // With no saved type the router starts nothing.
        assertTrue(route(collection(7)).isEmpty());

        // commit writes synchronously, so the router built next reads the new type.
        app.getSharedPreferences("PlayerSharedPrefFile", Context.MODE_PRIVATE).edit().putInt("CollectionType", 1)
                .commit();
        List<DeviceInstrumentation.Start> starts = route(collection(7));
        assertEquals(1, starts.size());
        assertEquals(PlayerChannelActivity.class.getName(), starts.get(0).intent.getComponent().getClassName());

        // A saved type of 2 sends the same request to the library player instead.
        app.getSharedPreferences("PlayerSharedPrefFile", Context.MODE_PRIVATE).edit().putInt("CollectionType", 2)
                .commit();
        starts = route(collection(7));
        assertEquals(MyLibraryPlayerActivity.class.getName(), starts.get(0).intent.getComponent().getClassName());
    }
}
