package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

/**
 * What an extension registers with a host application: its values, the API versions it uses and
 * the control and widget sizes it can draw.
 */
public abstract class RegistrationInfo {

    /** The extension's registration values (name, key, icons, package). */
    public abstract ContentValues getRegistrationValues();

    /** The control API version, 0 when the extension has no control. */
    public abstract int getControlApiVersion();

    /** The sensor API version, 0 when the extension reads no sensor. */
    public abstract int getSensorApiVersion();

    /** The notification API version, 0 when the extension sends no notification. */
    public abstract int getNotificationApiVersion();

    /** The widget API version, 0 when the extension has no widget. */
    public abstract int getWidgetApiVersion();

    /** @return true when a control of this size can be drawn. */
    public abstract boolean isControlSizeSupported(int width, int height);

    /** @return true when a widget of this size can be drawn. */
    public abstract boolean isWidgetSizeSupported(int width, int height);
}
