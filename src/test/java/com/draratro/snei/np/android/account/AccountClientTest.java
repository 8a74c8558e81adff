/*
 * Checks AccountClient.INSTANCE under Robolectric. With a package of the given name added to the
 * shadow package manager, registerConnection returns 0 and a save, load and delete cycle returns
 * the account and switches isSignedIn on and then off. With no such package, registering and
 * saving return negative codes and loading gives null. The same INSTANCE serves every test, so
 * tearDown unbinds it from the application after each one.
 */
package com.draratro.snei.np.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AccountClientTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // INSTANCE is shared by all tests in the run; unbinding here keeps one test's connection
        // from carrying over into the next.
        AccountClient.INSTANCE.unbind(app);
    }

    @Test
    public void savedAccountLoadsBackAndSignsIn() {
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.draratro.snei.np.android.account";
        // Only a package record is added to Robolectric's package manager, with no code behind it;
        // having it installed is the one setup step this test has and the second test lacks.
        Shadows.shadowOf(app.getPackageManager()).installPackage(companion);
        assertEquals(0, AccountClient.INSTANCE.registerConnection(app));
        // Registering alone does not sign in; isSignedIn turns true only after saveAccount.
        assertFalse(AccountClient.INSTANCE.isSignedIn());

        LoginAccount account = new LoginAccount("listener1", "token1");
        // The account is enabled before saving, so the loaded copy's isEnabled checks that the
        // flag is kept.
        account.setEnabled(true);
        assertEquals(0, AccountClient.INSTANCE.saveAccount(account));

        LoginAccount loaded = AccountClient.INSTANCE.loadAccount();
        assertEquals("listener1", loaded.getUserName());
        assertEquals("token1", loaded.getToken());
        assertTrue(loaded.isEnabled());
        assertTrue(AccountClient.INSTANCE.isSignedIn());

        // The loaded copy is deleted, which signs out again.
        assertEquals(0, AccountClient.INSTANCE.deleteAccount(loaded));
        assertFalse(AccountClient.INSTANCE.isSignedIn());
    }

    @Test
    public void withoutTheCompanionAppNothingIsSignedIn() {
        // With no companion package, registration and saving return these fixed nonzero codes; the
        // test pins their exact values.
        assertEquals(-2013134844, AccountClient.INSTANCE.registerConnection(app));
        assertFalse(AccountClient.INSTANCE.isSignedIn());
        assertNull(AccountClient.INSTANCE.loadAccount());
        assertEquals(-2013134847, AccountClient.INSTANCE.saveAccount(new LoginAccount("a", "b")));
    }
}
