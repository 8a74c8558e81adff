/*
 * Extension service that builds a player control for a host app by matching the host's accessory
 * displays against the two supported control sizes. It gives every host the same watch widget and
 * supplies registration data through MuRegistrationInfo. The latest control is kept in a static
 * field so that an accessory disconnect can ask it to stop. keepRunningWhenIdle returns false, and
 * onStartCommand defers to the base class.
 */
package com.draratro.snei.mu.phone.smartextension.utils;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.draratro.snei.mu.phone.smartextension.control.HeadsetPlayerControl;
import com.draratro.snei.mu.phone.smartextension.control.SmartWatchPlayerControl;
import com.draratro.snei.mu.phone.smartextension.control.SmartWatchPlayerWidget;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.AbstractControl;
import com.sonyericsson.extras.liveware.extension.util.registration.Accessory;
import com.sonyericsson.extras.liveware.extension.util.registration.AccessoryDisplay;
import com.sonyericsson.extras.liveware.extension.util.registration.HostRegistration;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInfo;
import com.sonyericsson.extras.liveware.extension.util.widget.AbstractWidget;

import java.util.Iterator;
import java.util.List;

/**
 * Chooses a player control by display size, gives every host the same widget, and supplies
 * MuRegistrationInfo for registration.
 */
public class MUExtensionService extends ExtensionService {

    /**
     * Static, so it is shared by every instance of the service. It is overwritten by each
     * successful createControl and read only in onAccessoryConnectionChanged.
     */
    private static AbstractControl currentControl = null;

    public MUExtensionService() {
        // This key is the same string that MuRegistrationInfo registers as extension_key.
        super("com.sonyericsson.extras.liveware.extension.mu.key");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MUExtensionService", "MUExtensionService: onCreate");
    }

    @Override
    public AbstractControl createControl(
            String hostAppPackageName) {
        // Sizes come from the control classes, so this matching uses the same two sizes that
        // MuRegistrationInfo.isControlSizeSupported accepts.
        int PLAYER_WIDTH = SmartWatchPlayerControl.getControlWidth(this);
        int PLAYER_HEIGHT = SmartWatchPlayerControl.getControlHeight(this);
        int PLAYER_WIDTH_SHARTHEADSET = HeadsetPlayerControl
                .getControlWidth(this);
        int PLAYER_HEIGHT_SMARTHEADSET = HeadsetPlayerControl
                .getControlHeight(this);

        // Walks every accessory and every display in order, and the first display that matches
        // either size decides. For example, a display with only the headset dimensions yields a
        // HeadsetPlayerControl.
        Iterator iterator = HostRegistration.forHostApp(this, hostAppPackageName).getAccessories().iterator();
        while (iterator.hasNext()) {
            Accessory device = (Accessory) iterator
                    .next();
            List<AccessoryDisplay> options = device
                    .getDisplays();
            Iterator<AccessoryDisplay> options_it = options.iterator();
            while (options_it.hasNext()) {
                AccessoryDisplay option = options_it.next();
                // Null displays are skipped. On each display the watch size is tested before the
                // headset size.
                if (option != null
                        && option.hasSize(PLAYER_WIDTH, PLAYER_HEIGHT)) {
                    currentControl = new SmartWatchPlayerControl(this,
                            hostAppPackageName, new Handler());
                    return currentControl;
                } else if (option != null
                        && option.hasSize(PLAYER_WIDTH_SHARTHEADSET,
                        PLAYER_HEIGHT_SMARTHEADSET)) {
                    currentControl = new HeadsetPlayerControl(this, hostAppPackageName,
                            new Handler());
                    return currentControl;
                }
            }
        }
        // Reached when no display on any accessory matches, including a host that has no
        // accessories or no displays.
        throw new IllegalArgumentException("No control for: " + hostAppPackageName);
    }

    @Override
    protected boolean keepRunningWhenIdle() {
        return false;
    }

    @Override
    protected void onAccessoryConnectionChanged(boolean connected) {

        // Acts only when connected is false and a control was created. The field is not cleared
        // afterwards.
        if (!connected && currentControl != null) {
            currentControl.requestStop();
        }
    }

    @Override
    public void onRegistrationResult(boolean registered) {
    }

    @Override
    public AbstractWidget createWidget(String hostAppPackageName) {
        // Every host gets a SmartWatchPlayerWidget; no size check is done here.
        return new SmartWatchPlayerWidget(this, hostAppPackageName);
    }

    @Override
    protected RegistrationInfo getRegistrationInfo() {
        return new MuRegistrationInfo(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }

}
