package com.draratro.snei.mu.phone.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;

import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;

/**
 * The player service's "resume the player" (the free tier's thirtieth track asks for the upgrade offer): while the
 * app has screens, the resume screen is no task root and opens the player on top of them, with the offer; no second
 * start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ResumeActivityTest {

    @Test
    public void resumeOverTheAppsScreensOpensThePlayer() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            host.launch();
            ShadowApplication app = shadowOf(host.app());
            app.clearNextStartedActivities();

            // as PlayerService sends it
            host.app().startActivity(new Intent(host.app(), ResumeActivity.class)
                    .setAction("com.draratro.snei.mu.phone.action.RESUME_PLAYER")
                    .putExtra("SHOW_SUBS_UPGRADE_SUGGESTION", 2)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();
            List<String> started = new ArrayList<String>();
            Intent player = null;
            for (Intent intent; (intent = app.getNextStartedActivity()) != null;) { // the latest first
                started.add(0, intent.getComponent().getClassName());
                if (intent.getComponent().getClassName().equals(PlayerInterfaceActivity.class.getName())) {
                    player = intent;
                }
            }
            assertEquals(Arrays.asList(ResumeActivity.class.getName(), PlayerInterfaceActivity.class.getName()),
                    started);
            assertEquals(2, player.getIntExtra("SUBS_UPGRADE_SUGGESTION", 0));
            assertEquals(OnlineLaunchActivity.class, host.current().getClass());
        } finally {
            host.stop();
        }
    }
}
