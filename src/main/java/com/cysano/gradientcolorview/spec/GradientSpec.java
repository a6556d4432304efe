/*
 * Holds a gradient's colors and optional stop positions for the linear, radial and sweep specs;
 * equality and hashing compare array contents.
 */
package com.cysano.gradientcolorview.spec;

import java.util.Arrays;

public class GradientSpec {

    protected int[] colors;
    protected float[] positions;

    public GradientSpec(int[] colors, float[] positions) {
        // The arrays are stored as given, so later changes by the caller show through the getters
        // and change equals and hashCode.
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
        if (this == o) {
            return true;
        } else if (!(o instanceof GradientSpec)) {
            return false;
        }

        GradientSpec argb = (GradientSpec) o;
        if (!Arrays.equals(colors, argb.colors)) {
            return false;
        }
        // Two null position arrays count as equal.
        return Arrays.equals(positions, argb.positions);
    }

    @Override
    public int hashCode() {
        // Built from the same two arrays as equals, so equal specs hash alike.
        return 31 * Arrays.hashCode(colors) + Arrays.hashCode(positions);
    }
}
