/*
 * Maps the device display density to one of two asset buckets, each with a server directory name
 * and an image role name. The ordinal serves as the index sent to the service and read back by
 * fromIndex.
 */
package com.draratro.snei.mu.phone.channelasset.update;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;

public enum ScreenDensity {
    /**
     * Constant order fixes the indexes: HVGA is 0 and WVGA is 1.
     */
    HVGA("server-mdpi", QueryHelper.OmniImageRole.ANDROID_HVGA_ASSET.name()),
    WVGA("server-hdpi", QueryHelper.OmniImageRole.ANDROID_WVGA_ASSET.name());

    private final String serverDirectory;
    private final String assetRole;

    ScreenDensity(String serverDirectory, String assetRole) {
        this.serverDirectory = serverDirectory;
        this.assetRole = assetRole;
    }

    /**
     * Reverses getIndex; an index outside 0..1 returns null.
     */
    public static ScreenDensity fromIndex(int index) {
        for (ScreenDensity e : ScreenDensity.values()) {
            if (e.ordinal() == index)
                return e;
        }
        return null;
    }

    public static ScreenDensity detect(Activity context) {
        ScreenDensity rtn;
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Only DENSITY_MEDIUM maps to HVGA; every other density, low or high alike, maps to WVGA.
        switch (outMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                rtn = HVGA;
                break;
            default:
                rtn = WVGA;
                break;
        }
        return rtn;
    }

    public int getIndex() {
        return ordinal();
    }

    public String getAssetRole() {
        return assetRole;
    }

}
