package com.draratro.snei.mu.phone.smartextension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import stubs.watchhost.WatchHost;
import stubs.watchhost.WatchHostProvider;

/**
 * The watch tests' device: the app (its Application's onCreate run) with the stand-ins of DeviceHost, the watch
 * host stand-in answering as the host package, and the player as the app's player screen starts it. The main
 * thread is run with {@link #idle()} (services come up through DeviceInstrumentation; activity starts are only
 * kept, see {@link #starts()}).
 */
final class WatchRig {

    static final String HOST = "com.draratro.snei.mu.phone";
    static final String KEY = "com.sonyericsson.extras.liveware.extension.mu.key";
    static final String USER = "listener@example.com";

    final DeviceHost device;
    final Application app;
    final WatchHost watch;

    WatchRig() throws Exception {
        device = DeviceHost.start();
        app = device.app();
        WatchHost.reset();
        Robolectric.setupContentProvider(WatchHostProvider.class, WatchHost.authority(HOST));
        // the host application holds the permission the extension's intents ask for
        shadowOf(app).grantPermissions(ExtensionService.HOSTAPP_PERMISSION);
        watch = new WatchHost(app, HOST, KEY);
        watch.start();
        starts();
    }

    void stop() throws InterruptedException {
        watch.stop();
        WatchHost.reset();
        device.stop();
        // the destroyed player service lets its playback manager go on its own thread; the next test's player
        // service must not find it
        for (int i = 0; i < 150 && PlayerService.getPlaybackManager() != null; i++) {
            Thread.sleep(20);
        }
    }

    /** Runs the main thread until nothing is left to do. */
    void idle() {
        for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activities the app started since the last call. */
    List<Intent> starts() {
        List<Intent> intents = new ArrayList<Intent>();
        for (DeviceInstrumentation.Start s : device.device().takeStarts()) {
            intents.add(s.intent);
        }
        return intents;
    }

    /** The player screen's part: starts the player service and binds the player's connection. */
    void startPlayer() {
        Intent player = new Intent(app, PlayerSettings.getInstance().getServiceClass());
        app.startService(player);
        app.bindService(player, PlayerSettings.getInstance().getPlayerState(), Context.BIND_AUTO_CREATE);
        idle();
    }

    /** A signed-in user whose last collection the player saved. */
    void lastTrack(String collectionGuid, int index, boolean shuffle) {
        SettingsManager.setSignInId(app, USER);
        PlayerSharedPreferenceUtil.savePlaybackState(app, 1, index, collectionGuid, null, false, shuffle, false,
                false);
    }

    /** Sends one of the host's intents and runs the main thread. */
    void send(String action, Bundle extras) {
        watch.send(action, extras);
        idle();
    }

    static Bundle size(int width, int height) {
        Bundle b = new Bundle();
        b.putInt(ExtensionService.EXTRA_WIDTH, width);
        b.putInt(ExtensionService.EXTRA_HEIGHT, height);
        return b;
    }

    /** The host's intents that start the control for a display of this size and put it on screen. */
    void showControl(int width, int height) {
        WatchHost.addDisplay("accessory", width, height);
        send(ExtensionService.CONTROL_START, size(width, height));
        send(ExtensionService.CONTROL_RESUME, null);
    }

    /** The player states the player data service broadcast, in order. */
    List<Integer> playerStates() {
        List<Integer> states = new ArrayList<Integer>();
        // The player's thread broadcasts while the test reads: read a copy of the list.
        for (Intent i : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (i != null && "com.draratro.snei.mu.intent.action.player_state_changed".equals(i.getAction())) {
                states.add(i.getIntExtra("com.draratro.snei.mu.intent.extra.PLAYER_STATE", -1));
            }
        }
        return states;
    }

    /** What the extension sent the host with this action, oldest first. */
    List<Intent> received(String action) {
        List<Intent> intents = new ArrayList<Intent>();
        for (Intent i : watch.received()) {
            if (action.equals(i.getAction())) {
                intents.add(i);
            }
        }
        return intents;
    }
}
