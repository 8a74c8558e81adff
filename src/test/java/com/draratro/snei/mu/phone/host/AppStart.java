package com.draratro.snei.mu.phone.host;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The app's start (README, "Start"): the stand-ins, the Application of the manifest, the launcher activity and what
 * follows from it, until the app waits; prints the screen it reaches and saves it as target/app-start.png.
 * Not a *Test: it runs only when asked (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            Activity screen = host.launch();
            System.out.println("application: " + host.app().getClass().getName());
            System.out.print(host.describe());
            assertNotNull("no activity in front", screen);
            File png = host.savePng("app-start");
            System.out.println("saved: " + png);
        } finally {
            host.stop();
        }
    }
}
