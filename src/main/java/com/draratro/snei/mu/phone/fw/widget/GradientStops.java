package com.draratro.snei.mu.phone.fw.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The color stops of a linear gradient, kept in the order they are added. getColors and
 * getPositions give the parallel arrays that ShapePainter hands to LinearGradient.
 */
public class GradientStops {
    private final List colors = new ArrayList();
    private final List positions = new ArrayList();

    /**
     * Adds a stop. Two stops at the same position give a hard edge.
     *
     * @param color ARGB color of the stop
     * @param position relative position of the stop, 0 to 1
     */
    public void addStop(int color, float position) {
        colors.add(Integer.valueOf(color));
        positions.add(Float.valueOf(position));
    }

    public int[] getColors() {
        int[] result = new int[colors.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) colors.get(i)).intValue();
        }
        return result;
    }

    public float[] getPositions() {
        float[] result = new float[positions.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Float) positions.get(i)).floatValue();
        }
        return result;
    }
}
