/*
 * Checks that a media-button broadcast carrying a stop key reaches the receiver registered in the
 * manifest and takes the player service out of the foreground. The test starts and binds the
 * service and pumps the host until it runs in the foreground. It then sends the broadcast, pumps
 * again, and reads PlayerService's static foreground flag.
 */
package com.draratro.snei.mu.phone.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** A headset's media button reaches the manifest's media-button receiver, which sends the player service its command. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerServiceControlReceiverTest {

    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void stopButtonStopsThePlayerService() {
        Application app = host.app();
        // the player service as the browser starts it, bound through the player's shared connection
        Intent player = new Intent(app, PlayerSettings.getInstance().getServiceClass());
        app.startService(player);
        app.bindService(player, PlayerSettings.getInstance().getPlayerState(), Context.BIND_AUTO_CREATE);
        // Runs the queued service creation, start and bind, so the service has gone to the
        // foreground before the first assertion.
        host.pump();
        assertTrue(PlayerService.isForeground());

        // Only an ACTION_DOWN event is sent, so the stop must take effect on the key press alone.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP)));
        // Delivers the broadcast and the command it sends to the service before the flag is read.
        host.pump();

        assertFalse(PlayerService.isForeground());
    }
}
