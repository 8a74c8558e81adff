package com.sonyericsson.extras.liveware.extension.util.registration;

import java.util.List;

/**
 * An accessory of the host application, with its displays.
 */
public class Accessory {

    private final List<AccessoryDisplay> displays;

    public Accessory(List<AccessoryDisplay> displays) {
        this.displays = displays;
    }

    /** The displays of the accessory. */
    public List<AccessoryDisplay> getDisplays() {
        return displays;
    }
}
