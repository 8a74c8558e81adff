package com.sonyericsson.extras.liveware.extension.util.c;

import java.util.List;

/**
 * An accessory of the host application, with its displays.
 */
public class a_2 {

    private final List<b> displays;

    public a_2(List<b> displays) {
        this.displays = displays;
    }

    /** The displays of the accessory. */
    public List<b> c() {
        return displays;
    }
}
