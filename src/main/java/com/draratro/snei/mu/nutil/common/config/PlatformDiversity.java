/*
 * Eagerly built singleton that uses reflection to find which device-specific PlatformDiversityUtil
 * implementation is in the build, and exposes it with the matching DeviceType. The phone class is
 * tried before the tablet class, so a build containing both reports MOBILE. Construction runs in
 * the static initializer. A build with neither class therefore fails the first time this class is
 * used, with an ExceptionInInitializerError wrapping the RuntimeException.
 */
package com.draratro.snei.mu.nutil.common.config;

import com.draratro.snei.mu.nutil.Logger;

import java.util.Formatter;

public class PlatformDiversity {

    private static PlatformDiversity mInstance = new PlatformDiversity();

    private DeviceType mDeviceType;
    private PlatformDiversityUtil mPlatformUtil;

    private PlatformDiversity() {
        // The %s slot receives "phone" or "tablet", giving the two candidate fully qualified class
        // names.
        final String FORMAT = "com.draratro.snei.mu.%s.np.common.config.PlatformDiversityUtilImpl";

        StringBuffer phoneBuffer = new StringBuffer();
        Formatter phoneFormatter = new Formatter(phoneBuffer);
        String phoneClassStr = phoneFormatter.format(FORMAT, "phone").toString();

        StringBuffer tabletBuffer = new StringBuffer();
        Formatter tabletFormatter = new Formatter(tabletBuffer);
        String tabletClassStr = tabletFormatter.format(FORMAT, "tablet").toString();

        Class<?> cls = null;
        try {
            cls = Class.forName(phoneClassStr);
            mDeviceType = DeviceType.MOBILE;
        } catch (ClassNotFoundException e) {
            try {
                cls = Class.forName(tabletClassStr);
                mDeviceType = DeviceType.TABLET;
            } catch (ClassNotFoundException tabletException) {
                // Reached only when both lookups fail; no device type or util is ever left unset
                // silently here.
                throw new RuntimeException(
                        "com.draratro.snei.mu.(phone/tablet).np.common.config.PlatformDiversityUtilImpl is missing.");
            }
        }

        if (null != cls) {
            try {
                // Needs an accessible no-argument constructor; if instantiation fails, the error
                // is only logged and getPlatformUtil returns null.
                mPlatformUtil = (PlatformDiversityUtil) cls.newInstance();
            } catch (InstantiationException e) {
                Logger.error("Exception", e);
            } catch (IllegalAccessException e) {
                Logger.error("Exception", e);
            }
        }
    }

    public static PlatformDiversity getInstance() {
        return mInstance;
    }

    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    public PlatformDiversityUtil getPlatformUtil() {
        return mPlatformUtil;
    }
}
