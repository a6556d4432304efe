/*
 * Base holder for a gradient frame's colors and stop positions, compared and hashed by array
 * contents.
 */
package com.cysano.gradientcolorview.frame;

import java.util.Arrays;

public class ShaderInfo {
    protected int[] colors;
    protected float[] positions;

    public ShaderInfo(int[] colors, float[] positions) {
        // Both arrays are kept by reference, so later writes by the caller show up in the getters
        // and in equals.
        this.colors = colors;
        this.positions = positions;
    }

    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only colors and positions are compared. Two subclass frames with different centres still
        // count as equal, and so can a radial and a sweep frame.
        if (o instanceof ShaderInfo) {
            ShaderInfo that = (ShaderInfo) o;
            return Arrays.equals(colors, that.colors) && Arrays.equals(positions, that.positions);
        } else
            return false;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(positions);
        return result;
    }
}
