package com.draratro.snei.mu.phone.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;

/**
 * The launcher's closing actions, as the app's own screens send them (AppRestarter, the error screens): "finish_app"
 * closes at once, "finish" through the launch screen. ("restart" is in StartupActivityTest, "restart-ticket-error"
 * in SignInFailureTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartupRoutesTest {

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

    private void route(String action) {
        app.startActivity(new Intent(app, StartupActivity.class).setAction(action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
    }

    @Test
    public void finishActionsCloseTheApp() {
        route("finish_app");
        assertNull(host.describe(), host.current());
        // "finish" goes through the launch screen, which closes too
        route("finish");
        assertNull(host.describe(), host.current());
    }

    @Test
    public void theTargetOpensOnceAndItsCloseLeavesTheApp() {
        // as ResumeActivity sends it when it is the task's root; the player closes at once with nothing to play
        app.startActivity(new Intent(app, StartupActivity.class).setAction(Intent.ACTION_MAIN)
                .putExtra("activity_after_startup", new Intent(app, PlayerInterfaceActivity.class)
                        .putExtra("COLLECTION_TYPE", 7))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();
        int players = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
            players += PlayerInterfaceActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, players);
        assertNull(host.describe(), host.current());
    }
}
