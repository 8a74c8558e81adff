package com.draratro.snei.mu.phone.smartextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.startup.StartupActivity;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.watchhost.WatchHost;

/**
 * The watch control: the host's intents reach ExtensionReceiver and MUExtensionService, which registers the
 * extension, shows the player on the watch and sends the watch's touches and keys to the player service. The app is
 * in the foreground (as ExtensionReceiver checks), its Application is QriocityMusicApplication (onCreate run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchControlTest {

    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /** Where the player screen draws a control on a watch of 128 x 128. */
    private Rect bounds(int id) {
        RelativeLayout root = new RelativeLayout(rig.app);
        View.inflate(rig.app, R.layout.smartwatch_extension_player, root);
        root.measure(128, 128);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View v = root.findViewById(id);
        return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private static Bundle touch(int action, Rect where) {
        Bundle b = new Bundle();
        b.putInt(ExtensionService.EXTRA_TOUCH_ACTION, action);
        b.putInt(ExtensionService.EXTRA_X, where.centerX());
        b.putInt(ExtensionService.EXTRA_Y, where.centerY());
        return b;
    }

    @Test
    public void registersShowsThePlayerAndSendsTheWatchsTouchesToIt() throws Exception {
        rig.startPlayer();
        rig.lastTrack("b1000000000000000000000000000001", 0, false);

        rig.send(ExtensionService.REGISTER_REQUEST, null);
        List<ContentValues> registrations = WatchHost.registrations();
        assertEquals(1, registrations.size());
        assertEquals(WatchRig.KEY, registrations.get(0).getAsString("extension_key"));
        assertEquals(rig.app.getPackageName(), registrations.get(0).getAsString("packageName"));
        assertEquals(Integer.valueOf(1), registrations.get(0).getAsInteger("controlApiVersion"));

        rig.showControl(128, 128);
        Bitmap screen = rig.watch.lastImage(ExtensionService.CONTROL_DISPLAY_DATA);
        assertNotNull(screen);
        assertEquals(128, screen.getWidth());
        assertEquals(128, screen.getHeight());
        assertTrue(rig.playerStates().isEmpty());

        Rect play = bounds(R.id.playPauseButton);
        rig.send(ExtensionService.CONTROL_TOUCH_EVENT, touch(0, play));
        rig.send(ExtensionService.CONTROL_TOUCH_EVENT, touch(2, play));

        // the player service resumed: its listener, the player data service, tells the watch it plays
        assertEquals(Arrays.asList(4), rig.playerStates());
    }

    /** A headset's text display gets the headset control; its play key (released) resumes the player. */
    @Test
    public void aHeadsetGetsItsTextLineAndItsPlayKeyResumesThePlayer() throws Exception {
        rig.startPlayer();
        rig.lastTrack("b1000000000000000000000000000001", 0, false);

        rig.showControl(128, 36);
        Bitmap line = rig.watch.lastImage(ExtensionService.CONTROL_DISPLAY_DATA);
        assertEquals(128, line.getWidth());
        assertEquals(36, line.getHeight());

        Bundle key = new Bundle();
        key.putInt(ExtensionService.EXTRA_KEY_ACTION, 1);
        key.putInt(ExtensionService.EXTRA_KEY_CODE, 1);
        rig.send(ExtensionService.CONTROL_KEY_EVENT, key);

        assertEquals(Arrays.asList(4), rig.playerStates());
    }

    /**
     * With the player not running but a last collection saved, the watch opens it in the player screen (auto sign-in
     * on: collection, index and shuffle as saved) or else opens the app to sign in.
     */
    @Test
    public void withThePlayerStoppedTheWatchOpensTheLastCollectionOrTheApp() throws Exception {
        rig.lastTrack("b1000000000000000000000000000001", 3, true);
        SettingsManager.setAutoSignIn(rig.app, true);

        rig.showControl(128, 128);
        List<Intent> starts = rig.starts();
        assertEquals(1, starts.size());
        Intent last = starts.get(0);
        assertEquals(PlayerInterfaceActivity.class.getName(), last.getComponent().getClassName());
        assertEquals("b1000000000000000000000000000001", last.getStringExtra("GUID"));
        assertEquals(3, last.getIntExtra("START_INDEX", -1));
        assertTrue(last.getBooleanExtra("SHUFFLE_FLAG", false));
        assertEquals(1, last.getIntExtra("COLLECTION_TYPE", -1));

        SettingsManager.setAutoSignIn(rig.app, false);
        rig.send(ExtensionService.CONTROL_PAUSE, null);
        rig.send(ExtensionService.CONTROL_RESUME, null);
        starts = rig.starts();
        assertEquals(1, starts.size());
        assertEquals(StartupActivity.class.getName(), starts.get(0).getComponent().getClassName());
        assertTrue((starts.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(rig.playerStates().isEmpty());
    }

    /**
     * The service takes only its own key and the sizes it registered: another extension's intents, and a control
     * for a display it can't draw, leave the watch untouched; the widget of 128 x 110 shows its face and a tap on it
     * asks the host for the control.
     */
    @Test
    public void takesOnlyItsKeyAndSizesAndTheWidgetAsksForTheControl() throws Exception {
        rig.watch.stop();
        WatchHost other = new WatchHost(rig.app, WatchRig.HOST, "another.extension.key");
        other.start();
        other.send(ExtensionService.REGISTER_REQUEST, null);
        rig.idle();
        other.stop();
        rig.watch.start();
        assertTrue(WatchHost.registrations().isEmpty());

        rig.showControl(200, 200);
        assertTrue(rig.watch.received().isEmpty());

        rig.send(ExtensionService.WIDGET_START, WatchRig.size(128, 110));
        assertNotNull(rig.watch.lastImage(WatchHost.WIDGET_IMAGE_UPDATE));

        Bundle tap = new Bundle();
        tap.putInt(ExtensionService.EXTRA_TOUCH_ACTION, 0);
        tap.putInt(ExtensionService.EXTRA_X, 60);
        tap.putInt(ExtensionService.EXTRA_Y, 50);
        rig.send(ExtensionService.WIDGET_TOUCH_EVENT, tap);
        List<Intent> requests = rig.received(WatchHost.CONTROL_START_REQUEST);
        assertEquals(1, requests.size());
        assertEquals(rig.app.getPackageName(), requests.get(0).getStringExtra(ExtensionService.EXTRA_AEA_PACKAGE_NAME));
    }
}
