package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import java.io.ByteArrayOutputStream;

/**
 * A control: the extension drawing the whole screen of the accessory while the host has it
 * started. ExtensionService calls the lifecycle hooks as the host's intents arrive: onStart(),
 * onResume(), onPause(), onStop(), onDestroy(), and hands on the accessory's keys and touches.
 * The control sends its screen images and requests to the host.
 */
public abstract class AbstractControl {

    protected final Context context;

    protected final String hostAppPackageName;

    /**
     * @param context the context of the extension.
     * @param hostAppPackageName the package of the host application.
     */
    public AbstractControl(Context context, String hostAppPackageName) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (hostAppPackageName == null) {
            throw new IllegalArgumentException("hostAppPackageName == null");
        }
        this.context = context;
        this.hostAppPackageName = hostAppPackageName;
    }

    /** Started by the host. */
    public void onStart() {
    }

    /** Resumed: the control is on the accessory's screen. */
    public void onResume() {
    }

    /** Paused: the control is no longer on the accessory's screen. */
    public void onPause() {
    }

    /** Stopped by the host. */
    public void onStop() {
    }

    /** Destroyed, after stop. */
    public void onDestroy() {
    }

    /**
     * A key of the accessory.
     *
     * @param action the key action (1 release).
     * @param keyCode the accessory's key code.
     * @param timeStamp the time of the key event.
     */
    public void onKey(int action, int keyCode, long timeStamp) {
    }

    /**
     * A touch on the accessory's screen.
     *
     * @param event the touch.
     */
    public void onTouch(TouchEvent event) {
    }

    /**
     * Asks the host to set the accessory's screen state.
     *
     * @param screenState the screen state.
     */
    public void setScreenState(int screenState) {
        Intent intent = new Intent(ExtensionService.CONTROL_SET_SCREEN_STATE);
        intent.putExtra(ExtensionService.EXTRA_SCREEN_STATE, screenState);
        sendToHost(intent);
    }

    /**
     * Shows a bitmap on the accessory's screen, from its top left corner.
     *
     * @param bitmap the image.
     */
    public void showBitmap(Bitmap bitmap) {
        showBitmap(bitmap, 0, 0);
    }

    /**
     * Shows a bitmap on the accessory's screen at the given point.
     *
     * @param bitmap the image.
     * @param x the left edge.
     * @param y the top edge.
     */
    public void showBitmap(Bitmap bitmap, int x, int y) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        Intent intent = new Intent(ExtensionService.CONTROL_DISPLAY_DATA);
        intent.putExtra(ExtensionService.EXTRA_IMAGE_DATA, bos.toByteArray());
        intent.putExtra(ExtensionService.EXTRA_X, x);
        intent.putExtra(ExtensionService.EXTRA_Y, y);
        sendToHost(intent);
    }

    /**
     * Asks the host to stop this control.
     */
    public void requestStop() {
        sendToHost(new Intent(ExtensionService.CONTROL_STOP_REQUEST));
    }

    private void sendToHost(Intent intent) {
        intent.putExtra(ExtensionService.EXTRA_AEA_PACKAGE_NAME, context.getPackageName());
        intent.setPackage(hostAppPackageName);
        context.sendBroadcast(intent, ExtensionService.HOSTAPP_PERMISSION);
    }
}
