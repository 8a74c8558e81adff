package com.draratro.snei.mu.phone.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.propositionchooser.ShowProductInfoActivity;
import com.draratro.snei.np.android.account.AccountClient;
import com.draratro.snei.np.android.account.LoginAccount;

/** The launcher's "restart" action: the start-up runs again as the root of a new task, signed in from the stored id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupActivityTest {

    @Test
    public void restartRunsTheStartUpAgain() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            host.launch();
            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
            // the splash's frame ticker never rests: each step waits for the screen it needs, not the whole pump
            host.click("Signin", () -> host.current() instanceof ShowProductInfoActivity);

            host.app().startActivity(new Intent(host.app(), StartupActivity.class).setAction("restart")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump(() -> host.current() instanceof OnlineLaunchActivity);
            assertEquals(OnlineLaunchActivity.class, host.current().getClass());
            host.click(host.app().getString(R.string.OK_BUTTON_TXT),
                    () -> host.current() instanceof ShowProductInfoActivity);
            assertEquals("no second sign-in", ShowProductInfoActivity.class, host.current().getClass());
        } finally {
            host.stop();
        }
    }

    @Test
    public void withTheCompanionAccountAppTheSignInIsKeptThere() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            PackageInfo companion = new PackageInfo();
            companion.packageName = "com.draratro.snei.np.android.account";
            Shadows.shadowOf(host.app().getPackageManager()).installPackage(companion);
            QriocityMusicApplication.accountInstalled = true;
            ((QriocityMusicApplication) host.app()).initAccountService();
            host.launch();
            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
            host.click("Signin", () -> host.current() instanceof ShowProductInfoActivity);

            LoginAccount account = AccountClient.INSTANCE.loadAccount();
            assertNotNull("the signed-in account is kept, not deleted", account);
            assertEquals("listener@example.com", account.getUserName());
            assertEquals("listen-1", account.getToken());
        } finally {
            QriocityMusicApplication.accountInstalled = false;
            AccountClient.INSTANCE.unbind(host.app());
            host.stop();
        }
    }
}
