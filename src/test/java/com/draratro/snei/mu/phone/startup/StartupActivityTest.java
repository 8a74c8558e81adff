/*
 * Robolectric tests that drive the app's start-up through a DeviceHost. Every test starts the
 * host, launches the app, accepts the terms, confirms the notice, signs in with a typed id and
 * password, and waits for the product-info screen, stopping the host in a finally block. One test
 * then restarts StartupActivity with the "restart" action and follows the launch screen to product
 * info. Another installs the companion account package first and checks the account client kept
 * the sign-in. The last checks that the splash dialogs' progress bars stop redrawing once the
 * restart has closed them.
 */
package com.draratro.snei.mu.phone.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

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
        // The host is stopped in the finally block, so a failed assertion still leaves no host
        // running for the next test.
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

            // The intent is started from the Application context rather than an activity, so
            // Android requires FLAG_ACTIVITY_NEW_TASK; that flag is also what makes the start-up
            // the root of a new task.
            host.app().startActivity(new Intent(host.app(), StartupActivity.class).setAction("restart")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // The pump stops as soon as the launch screen is current instead of running until the
            // looper is idle.
            host.pump(() -> host.current() instanceof OnlineLaunchActivity);
            assertEquals(OnlineLaunchActivity.class, host.current().getClass());
            // With the id already stored, this OK should lead straight to product info; the
            // condition waits only that long.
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
            // A PackageInfo with just the companion package name is enough for the shadow package
            // manager to report the app as installed.
            PackageInfo companion = new PackageInfo();
            companion.packageName = "com.draratro.snei.np.android.account";
            Shadows.shadowOf(host.app().getPackageManager()).installPackage(companion);
            // The static flag must be set before initAccountService runs, and it is reset in the
            // finally block so later tests in the same JVM start without it.
            QriocityMusicApplication.accountInstalled = true;
            ((QriocityMusicApplication) host.app()).initAccountService();
            host.launch();
            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
            host.click("Signin", () -> host.current() instanceof ShowProductInfoActivity);

            // The account is read back through the shared AccountClient singleton, not through the
            // activities.
            LoginAccount account = AccountClient.INSTANCE.loadAccount();
            assertNotNull("the signed-in account is kept, not deleted", account);
            assertEquals("listener@example.com", account.getUserName());
            assertEquals("listen-1", account.getToken());
        } finally {
            QriocityMusicApplication.accountInstalled = false;
            // The singleton's binding is undone here so it does not outlive this test's
            // application.
            AccountClient.INSTANCE.unbind(host.app());
            host.stop();
        }
    }

    @Test
    public void theSplashOfAClosedLaunchScreenStopsItsProgressBar() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            host.launch();
            host.click(host.app().getString(R.string.ACCEPT_BUTTON_TXT));
            host.click(host.app().getString(R.string.OK_BUTTON_TXT));
            host.click("Signin");
            host.type(host.app().getString(R.string.ONLINEID_EMPTY_TXT), "listener@example.com");
            host.type(host.app().getString(R.string.PASSWORD_TXT), "listen-1");
            host.click("Signin", () -> host.current() instanceof ShowProductInfoActivity);
            // ShadowDialog lists every dialog shown so far, so only those still showing that hold
            // the splash progress bar are kept.
            List<Dialog> splashes = new ArrayList<Dialog>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.splash_progress_bar) != null) {
                    splashes.add(dialog);
                }
            }
            // Without at least one splash, the loops below would check nothing and pass.
            assertFalse("the sign-in shows no splash", splashes.isEmpty());

            // the restart's new task destroys the first launch screen, whose windows a device then removes
            // (Robolectric's removeDialog, in its onDestroy, leaves them shown)
            host.app().startActivity(new Intent(host.app(), StartupActivity.class).setAction("restart")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump(() -> host.current() instanceof OnlineLaunchActivity);
            List<View> bars = new ArrayList<View>();
            for (Dialog splash : splashes) {
                // The bar is looked up after the dismissal, so it belongs to a closed window.
                splash.dismiss();
                bars.add(splash.findViewById(R.id.splash_progress_bar));
                // The invalidated flag is cleared after the dismissal, so only redraws during the
                // idle second below count.
                shadowOf(bars.get(bars.size() - 1)).clearWasInvalidated();
            }
            // This advances the main looper by one second and runs whatever is due; a
            // still-animating progress bar would invalidate itself in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (View bar : bars) {
                assertFalse("a closed splash's progress bar still redraws", shadowOf(bar).wasInvalidated());
            }
        } finally {
            host.stop();
        }
    }
}
