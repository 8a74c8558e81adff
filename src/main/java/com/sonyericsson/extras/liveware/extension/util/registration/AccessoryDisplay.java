package com.sonyericsson.extras.liveware.extension.util.registration;

/**
 * A display of an accessory, with its size in pixels.
 */
public class AccessoryDisplay {

    private final int width;

    private final int height;

    public AccessoryDisplay(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return true when the display has exactly this size.
     */
    public boolean hasSize(int width, int height) {
        return this.width == width && this.height == height;
    }
}
