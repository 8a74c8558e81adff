/*
 * Wraps an optional library class that is looked up by name at runtime, so the app runs whether or
 * not that class is on the classpath. The first static block resolves the class and two of its
 * static methods into shared Method fields. The second static block picks the key by device type.
 * The public methods then call through those fields and do nothing when a field is null. Every
 * reflection failure is caught and logged only at debug level.
 */
package com.draratro.snei.mu.nutil;

import android.content.Context;

import java.lang.reflect.Method;

import org.json.JSONObject;

import com.draratro.snei.mu.nutil.common.config.DeviceType;
import com.draratro.snei.mu.nutil.common.config.PlatformDiversity;

public class CrittercismBridge {

    protected static Class        crittercismClass;
    protected static Method       initMethod;
    protected static Method       leaveBreadcrumbMethod;

    static {
        try {
            // If the class is absent, forName throws, both Method fields stay null, and init and
            // leaveBreadcrumb become no-ops.
            crittercismClass = Class.forName("com.crittercism.app.Crittercism");
            if (crittercismClass != null) {
                Class[] initParamArray = new Class[] { Context.class, String.class, JSONObject[].class };
                initMethod = crittercismClass.getDeclaredMethod("init", initParamArray);

                Class[] leaveBreadcrumbParams = new Class[] { String.class };
                // This is resolved after init, so a failure here still leaves initMethod set and
                // usable.
                leaveBreadcrumbMethod = crittercismClass.getDeclaredMethod("leaveBreadcrumb", leaveBreadcrumbParams);
            }
        } catch (Exception e) {
            Logger.debug("Crittercism static initialization error", e);
        }
    }

    private static String appKey;

    static {
    	// This runs after the reflection block, and the key depends only on the device type
    	// reported when the class loads.
    	if (PlatformDiversity.getInstance().getDeviceType()==DeviceType.MOBILE) {
    		appKey = "YOUR_CRITTERCISM_APP_ID_MOBILE";
    	} else {
    		appKey = "YOUR_CRITTERCISM_APP_ID_OTHER";
    	}
    }

    private static CrittercismBridge instance = new CrittercismBridge();

    public static CrittercismBridge getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            if (CrittercismBridge.initMethod != null) {
                // The target is a static method, so the receiver argument is ignored. The empty
                // array fills the trailing array parameter. An exception thrown inside the call
                // arrives wrapped and is swallowed by the catch below.
                initMethod.invoke(crittercismClass, context, appKey, new JSONObject[0]);
            }
        } catch (Exception e) {
            Logger.debug("Error while trying to invoke Crittercism.init() using reflection APIs.", e);
        }
    }

    public void leaveBreadcrumb(String message) {
        try {
            if (CrittercismBridge.leaveBreadcrumbMethod != null) {
                leaveBreadcrumbMethod.invoke(null, message);
            }
        } catch (Exception e) {
            Logger.debug("Error while trying to invoke Crittercism.leaveBreadcrumb() using reflection APIs.", e);
        }
    }
}
