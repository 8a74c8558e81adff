package com.draratro.snei.mu.phone.smartextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.service.PlayerService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The player data service the watch controls bind: SmartwatchDataService answers its clients through
 * ISmartwatchDataService (here as a client in another process gets it: the Proxy over the binder) from the player
 * service. The Application is QriocityMusicApplication (onCreate run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartwatchDataServiceTest {

    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /** Binds the service as the watch controls do and returns the interface a client in another process gets. */
    private ISmartwatchDataService bind() {
        final IBinder[] bound = new IBinder[1];
        Intent intent = new Intent("com.draratro.snei.mu.phone.smartextensionservice").setPackage(rig.app.getPackageName());
        assertTrue(rig.app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE));
        rig.idle();
        assertNotNull(bound[0]);
        final IBinder service = bound[0];
        // another process's view of the binder: no local interface, every call a transaction
        return ISmartwatchDataService.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
    }

    @Test
    public void answersItsClientsFromThePlayer() throws Exception {
        rig.startPlayer();
        rig.lastTrack("b1000000000000000000000000000001", 0, false);
        ISmartwatchDataService data = bind();
        assertFalse(data instanceof SmartwatchStub);

        assertTrue(data.isPlayerRunning());
        assertTrue(data.hasLastTrack());
        assertEquals(PlayerService.getPlaybackManager().getUiState(), data.getPlayerState());
        Bitmap artwork = data.getArtwork();
        assertEquals(PlayerService.getCoverBitmap().getWidth(), artwork.getWidth());
        assertEquals(PlayerService.getCoverBitmap().getHeight(), artwork.getHeight());

        data.play();
        rig.idle();
        assertEquals(Arrays.asList(4), rig.playerStates());
    }

    /**
     * The player service's state broadcast connects the data service to it or lets it go: once the player is gone,
     * a play reaches nothing and the answers are those of a stopped player; without a sign-in there is no last track.
     */
    @Test
    public void followsThePlayerServiceStateAndTheSignIn() throws Exception {
        rig.startPlayer();
        ISmartwatchDataService data = bind();
        assertFalse(data.hasLastTrack());
        assertFalse(data.openLastTrack());

        Intent gone = new Intent("com.draratro.snei.mu.intent.action.service_state_changed")
                .putExtra("com.draratro.snei.mu.intent.extra.SERVICE_STATE", 0);
        rig.app.sendOrderedBroadcast(gone, null);
        rig.idle();
        data.play();
        rig.idle();
        assertTrue(rig.playerStates().isEmpty());
        assertEquals(-1, data.getPlayerState());
        assertEquals(null, data.getTrackTitle());

        Intent back = new Intent(gone).putExtra("com.draratro.snei.mu.intent.extra.SERVICE_STATE", 1);
        rig.app.sendOrderedBroadcast(back, null);
        rig.idle();
        data.play();
        rig.idle();
        assertEquals(Arrays.asList(4), rig.playerStates());
    }
}
