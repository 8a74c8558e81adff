/*
 * Checks how DebugSettings turns the app's default shared preferences into a log level and an
 * environment string, under Robolectric's application context. getLogLevel reads the "log_level"
 * preference through a context that setAppContext stores as static state, so tearDown resets it to
 * null and each test starts without one; getNpEnv takes its context as an argument.
 */
package com.draratro.snei.mu.nutil.common.debugmodesettings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingsTest {

    @After
    public void tearDown() {
        // Clearing the static context lets a later test's first getLogLevel call run with no
        // context, which the fallback test relies on.
        DebugSettings.setAppContext(null);
    }

    @Test
    public void logLevelComesFromThePreference() {
        Context context = RuntimeEnvironment.getApplication();
        DebugSettings.setAppContext(context);
        // commit writes synchronously, so the value is stored before getLogLevel reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("log_level", "debug").commit();

        assertEquals(Log.DEBUG, DebugSettings.getLogLevel());
    }

    @Test
    public void logLevelFallsBackToErrorAndNoneSilencesAll() {
        // With no context set, the level is Log.ERROR.
        assertEquals(Log.ERROR, DebugSettings.getLogLevel());
        Context context = RuntimeEnvironment.getApplication();
        DebugSettings.setAppContext(context);
        assertEquals(Log.ERROR, DebugSettings.getLogLevel());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("log_level", "loud").commit();
        // An unrecognised value such as "loud" gives Log.ERROR, the same as an unset preference.
        assertEquals(Log.ERROR, DebugSettings.getLogLevel());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("log_level", "none").commit();
        // Log.ASSERT is Android's highest log priority.
        assertEquals(Log.ASSERT, DebugSettings.getLogLevel());
    }

    @Test
    public void npEnvSpacesBecomeEscaped() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("np_env", " e1 q ").commit();
        // Outer spaces are dropped and an inner space becomes %20, so " e1 q " gives "e1%20q"; no
        // setAppContext is needed here.
        assertEquals("e1%20q", DebugSettings.getNpEnv(context));
    }
}
