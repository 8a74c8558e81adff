package com.sonyericsson.extras.liveware.extension.util.control;

/**
 * A touch on the accessory's screen, as the host reports it to a control: the touch action
 * (0 press, 2 release) and the point, in the control's pixels.
 */
public class TouchEvent {

    private final int action;

    private final int x;

    private final int y;

    public TouchEvent(int action, int x, int y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    /** The touch action: 0 press, 2 release. */
    public int getAction() {
        return action;
    }

    /** The x coordinate. */
    public int getX() {
        return x;
    }

    /** The y coordinate. */
    public int getY() {
        return y;
    }
}
