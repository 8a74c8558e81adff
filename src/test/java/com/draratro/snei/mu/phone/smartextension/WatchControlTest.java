package com.draratro.snei.mu.phone.smartextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.startup.StartupActivity;
import com.draratro.snei.np.codes.AuthClient;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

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

    /** Where the player screen draws a control on a watch of 128 x 128 (the whole control on the watch's screen). */
    private Rect bounds(int id) {
        RelativeLayout root = new RelativeLayout(rig.app);
        View.inflate(rig.app, R.layout.smartwatch_extension_player, root);
        root.measure(128, 128);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View v = root.findViewById(id);
        Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        assertTrue("off the watch's screen: " + r, new Rect(0, 0, 128, 128).contains(r));
        return r;
    }

    /** The album's line of the watch's screen shows this name, pixel for pixel as the player screen draws it. */
    private void showsTheAlbum(Bitmap screen, String album) {
        RelativeLayout root = new RelativeLayout(rig.app);
        View.inflate(rig.app, R.layout.smartwatch_extension_player, root);
        ((TextView) root.findViewById(R.id.collectionName)).setText(album);
        root.measure(128, 128);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        Rect line = bounds(R.id.collectionName);
        assertTrue(album, Bitmap.createBitmap(screen, line.left, line.top, line.width(), line.height())
                .sameAs(Bitmap.createBitmap(drawn, line.left, line.top, line.width(), line.height())));
    }

    private static Bundle touch(int action, Rect where) {
        Bundle b = new Bundle();
        b.putInt(ExtensionService.EXTRA_TOUCH_ACTION, action);
        b.putInt(ExtensionService.EXTRA_X, where.centerX());
        b.putInt(ExtensionService.EXTRA_Y, where.centerY());
        return b;
    }

    /** How long the device's player takes to get a stream ready (fake time). */
    private int preparing;

    /** The first view under this one that matches. */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * As a user: from the app's start, signs in with a premium account, taps the cover of New Releases' Harbour
     * Lights and its second track (of four), and waits for it to play.
     */
    private void playAnAlbumFromTheStart() throws InterruptedException {
        AuthClient.grantPremium(WatchRig.USER);
        // the device's player opens every stream: ten minutes long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, preparing));
        DeviceHost host = rig.device;
        host.launch();
        host.click(rig.app.getString(R.string.ACCEPT_BUTTON_TXT));
        host.click(rig.app.getString(R.string.OK_BUTTON_TXT));
        host.click("Signin");
        host.type(rig.app.getString(R.string.ONLINEID_EMPTY_TXT), WatchRig.USER);
        host.type(rig.app.getString(R.string.PASSWORD_TXT), "listen-1");
        host.click("Signin", () -> host.current() instanceof ActivityHome);
        find(host.current().findViewById(R.id.new_release), v -> v.getId() == R.id.artwork
                && v.getTag() instanceof ReleaseItem && "Harbour Lights".equals(((ReleaseItem) v.getTag()).getName()))
                .performClick();
        host.pump();
        ListView list = (ListView) host.current().findViewById(R.id.listView);
        int row = 0;
        while (find(list.getChildAt(row), v -> v instanceof TextView
                && "Salt and Rope".contentEquals(((TextView) v).getText())) == null) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        // the first stream gets ready meanwhile: a playing player's progress ticks, and the pump would not rest
        preparing = 30000;
        host.pump();
        preparing = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        until("Salt and Rope", "2/4");
    }

    /** Runs the main thread until the screen in front shows these texts (the player plays on threads of its own). */
    private void until(String... texts) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        String screen;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            screen = rig.device.describe();
        } while (!shows(screen, texts) && System.currentTimeMillis() < end);
        assertTrue(screen, shows(screen, texts));
    }

    private static boolean shows(String screen, String... texts) {
        for (String text : texts) {
            if (!screen.contains("\"" + text + "\"")) {
                return false;
            }
        }
        return true;
    }

    /** A touch of the watch's screen, down and up, on this control of the player screen. */
    private void tap(int id) {
        Rect key = bounds(id);
        rig.send(ExtensionService.CONTROL_TOUCH_EVENT, touch(0, key));
        rig.send(ExtensionService.CONTROL_TOUCH_EVENT, touch(2, key));
    }

    /**
     * From the app's start a premium account plays an album from its second track; the watch host registers the
     * extension and shows the player on a watch of 128 x 128 (saved as target/watch-player.png) with the album's
     * name: the watch's next key plays the third track (the album's name stays), previous the second again,
     * play/pause pauses.
     */
    @Test
    public void fromTheStartTheWatchsKeysControlThePlayingAlbum() throws Exception {
        playAnAlbumFromTheStart();

        rig.send(ExtensionService.REGISTER_REQUEST, null);
        List<ContentValues> registrations = WatchHost.registrations();
        assertEquals(1, registrations.size());
        assertEquals(WatchRig.KEY, registrations.get(0).getAsString("extension_key"));
        assertEquals(rig.app.getPackageName(), registrations.get(0).getAsString("packageName"));
        assertEquals(Integer.valueOf(1), registrations.get(0).getAsInteger("controlApiVersion"));

        rig.showControl(128, 128);
        Bitmap screen = rig.watch.lastImage(ExtensionService.CONTROL_DISPLAY_DATA);
        assertEquals(128, screen.getWidth());
        assertEquals(128, screen.getHeight());
        File png = new File(System.getProperty("basedir", "."), "target/watch-player.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        showsTheAlbum(screen, "Harbour Lights");

        tap(R.id.nextButton);
        until("Low Tide Anthem", "3/4");
        showsTheAlbum(rig.watch.lastImage(ExtensionService.CONTROL_DISPLAY_DATA), "Harbour Lights");
        tap(R.id.prevButton);
        until("Salt and Rope", "2/4");
        tap(R.id.playPauseButton);
        List<Integer> states = rig.playerStates();
        assertEquals(Integer.valueOf(5), states.get(states.size() - 1));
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
