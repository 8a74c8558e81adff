/*
 * Describes the extension to the host during registration. It supplies the name, key, icons and
 * package from resources, and reports API level 1 for controls and widgets and 0 for notifications
 * and sensors. It also states which control and widget sizes are accepted. MUExtensionService
 * creates it in getRegistrationInfo.
 */
package com.draratro.snei.mu.phone.smartextension.utils;

import android.content.ContentValues;
import android.content.Context;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.smartextension.control.HeadsetPlayerControl;
import com.draratro.snei.mu.phone.smartextension.control.SmartWatchPlayerControl;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInfo;

public class MuRegistrationInfo extends RegistrationInfo {
    final Context context;

    protected MuRegistrationInfo(Context context) {
        // A null context is rejected here rather than failing later in the resource lookups.
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.context = context;
    }

    @Override
    public ContentValues getRegistrationValues() {

        // The large and landscape icons share one drawable, and the black-and-white icon uses the
        // headset drawable.
        String iconLargeUri = ExtensionUtils.getResourceUri(this.context,
                R.drawable.smartwatch_extension_ico);
        String iconLandscapeUri = ExtensionUtils.getResourceUri(this.context,
                R.drawable.smartwatch_extension_ico);
        String iconBWUri = ExtensionUtils.getResourceUri(this.context,
                R.drawable.smartheadset_extension_ico);

        ContentValues values = new ContentValues();
        values.put("name"
                , context.getString(R.string.MUSIC_UNLIMITED_APPLINAME_IN_APPLITRAY_TXT));
        // This must equal the key MUExtensionService passes to its base class.
        values.put("extension_key", "com.sonyericsson.extras.liveware.extension.mu.key");
        values.put("iconLargeUri", iconLargeUri);
        values.put("extensionIconUri", iconLandscapeUri);
        values.put("extensionIconUriBlackWhite", iconBWUri);
        // Takes the value from getNotificationApiVersion(), which returns 0 here.
        values.put("notificationApiVersion", getNotificationApiVersion());
        values.put("packageName", context.getPackageName());
        return values;
    }

    @Override
    public int getWidgetApiVersion() {
        return 1;
    }

    @Override
    public boolean isControlSizeSupported(int width, int height) {
        // Accepts exactly the watch or the headset control dimensions, the same two sizes that
        // createControl matches against displays.
        return (width == SmartWatchPlayerControl.getControlWidth(context) && height == SmartWatchPlayerControl
                .getControlHeight(context))
                || (width == HeadsetPlayerControl.getControlWidth(context) && height == HeadsetPlayerControl
                .getControlHeight(context));
    }

    @Override
    public int getControlApiVersion() {
        return 1;
    }

    @Override
    public int getNotificationApiVersion() {
        return 0;
    }

    @Override
    public int getSensorApiVersion() {
        return 0;
    }

    @Override
    public boolean isWidgetSizeSupported(int width, int height) {
        // Only a 128 by 110 widget is accepted. The ternary just returns the comparison result.
        return width == 128
                && height == 110 ? true : false;
    }

}
