package com.draratro.snei.mu.phone.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.propositionchooser.ShowProductInfoActivity;

/**
 * The app's start (README, "Start"): the stand-ins, the Application of the manifest, the launcher activity and what
 * follows from it, until the app waits; prints that first screen, then goes on as a new user does: accepts the
 * terms, takes note of the data usage, signs in with a new account of the sign-in stand-in (no subscription) and
 * prints the screen the account reaches, saved as target/app-start.png.
 * Runs with the tests; alone: -Dtest=AppStartTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static final String USER = "listener@example.com";
    private static final String PASSWORD = "listen-1";

    @Test
    public void start() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            Activity screen = host.launch();
            System.out.println("application: " + host.app().getClass().getName());
            System.out.print(host.describe());
            assertNotNull("no activity in front", screen);

            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), USER);
            host.type(host.app().getString(R.string.PASSWORD_TXT), PASSWORD);
            host.click("Signin");
            System.out.println("---- signed in as " + USER + " (no subscription)");
            System.out.print(host.describe());
            File png = host.savePng("app-start");
            System.out.println("saved: " + png);
            assertEquals("an account without a subscription is offered one", ShowProductInfoActivity.class,
                    host.current().getClass());
        } finally {
            host.stop();
        }
    }
}
