package com.draratro.snei.mu.phone.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.np.codes.AuthClient;

/**
 * Sign-in with the wrong password of an existing account: the refusal goes through the background-error pipeline
 * (ticket error, restart-ticket-error) back to the sign-in screen, which shows the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInFailureTest {

    @Test
    public void wrongPasswordShowsTheMessage() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            // the account exists (its first sign-in made it)
            new AuthClient("np", 0, 0, null).postAccountLogin("listener@example.com", "listen-1", "d", "s", null);
            host.launch();
            String message = host.app().getString(R.string.AUTHENT_FAIL_DESC_TXT);
            assertTrue("no message before a sign-in", !host.describe().contains(message));
            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(host.app().getString(R.string.PASSWORD_TXT), "wrong-1");
            host.click("Signin", () -> host.describe().contains(message)); // not the whole pump: the splash's ticker
            assertEquals(OnlineLaunchActivity.class, host.current().getClass());
            assertTrue(host.describe(), host.describe().contains(message));
        } finally {
            host.stop();
        }
    }
}
