/*
 * Device-specific hooks, created reflectively by PlatformDiversity, supplying names, resource ids,
 * a version code and debug-setting application.
 */
package com.draratro.snei.mu.nutil.common.config;

import android.content.Context;

public interface PlatformDiversityUtil {

    void applyDebugSettings(Context ctx);

    int getVersionCode();

    String getDisplayName();

    int getXmlResId();

    int getPreferencesResId();

    String getProcessName();
}
