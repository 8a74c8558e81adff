package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

/**
 * What an extension registers with a host application: its values, the API versions it uses and
 * the control and widget sizes it can draw.
 */
public abstract class RegistrationInfo {

    /** The extension's registration values (name, key, icons, package). */
    public abstract ContentValues e();

    /** The control API version, 0 when the extension has no control. */
    public abstract int a();

    /** The sensor API version, 0 when the extension reads no sensor. */
    public abstract int b();

    /** The notification API version, 0 when the extension sends no notification. */
    public abstract int c();

    /** The widget API version, 0 when the extension has no widget. */
    public abstract int d();

    /** @return true when a control of this size can be drawn. */
    public abstract boolean a(int width, int height);

    /** @return true when a widget of this size can be drawn. */
    public abstract boolean b(int width, int height);
}
