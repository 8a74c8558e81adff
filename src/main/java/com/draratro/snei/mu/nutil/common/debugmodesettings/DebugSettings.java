/*
 * Eager singleton that holds an optional application context and turns two debug preferences into
 * values. getLogLevel maps the log_level text to an android.util.Log priority, falling back to
 * ERROR when no context was set or the text is absent or unknown; "none" maps to ASSERT. getNpEnv
 * reads np_env from the context passed in and URL-escapes spaces. setAppContext has to run before
 * getLogLevel can return anything other than ERROR.
 */
package com.draratro.snei.mu.nutil.common.debugmodesettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class DebugSettings {

    private static DebugSettings instance = new DebugSettings();

    private Context appContext;

    private DebugSettings() {
        appContext = null;
    }

    /**
     * Example: "debug" gives Log.DEBUG, while "trace" or no stored value gives Log.ERROR.
     */
    public static int getLogLevel() {
        int result = Log.ERROR;

        if (null != instance.appContext) {
            SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(instance.appContext);
            String logPrefs = sPrefs.getString("log_level", null);

            if (null != logPrefs) {
                if (logPrefs.equals("verbose")) {
                    result = Log.VERBOSE;
                } else if (logPrefs.equals("debug")) {
                    result = Log.DEBUG;
                } else if (logPrefs.equals("info")) {
                    result = Log.INFO;
                } else if (logPrefs.equals("warn")) {
                    result = Log.WARN;
                } else if (logPrefs.equals("error")) {
                    result = Log.ERROR;
                } else if (logPrefs.equals("none")) {
                    result = Log.ASSERT;
                }
            }
        }

        return result;
    }

    public static String getNpEnv(Context appContext) {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        String npEnvPref = sPrefs.getString("np_env", null);

        // Replacing space to %20 with trimming
        if (null != npEnvPref) {
            // Trimming happens only when a space is present. Example: " qa 2 " becomes "qa%202",
            // while "qa" is returned unchanged.
            if (npEnvPref.indexOf(" ") != -1) {
                npEnvPref = npEnvPref.trim().replace(" ", "%20");
            }
        }

        return npEnvPref;
    }

    public static void setAppContext(Context appContext) {
        // Stores the application context rather than the one passed in, so an Activity passed here
        // is not kept; passing null clears it.
        instance.appContext = null != appContext ? appContext.getApplicationContext() : null;
    }

}
