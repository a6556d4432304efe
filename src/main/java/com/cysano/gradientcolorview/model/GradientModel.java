/*
 * Holds the colors and their optional stop positions for the gradient models, with value equality
 * over both arrays.
 */
package com.cysano.gradientcolorview.model;

import java.util.Arrays;

/**
 * 渐变配置类
 */


public class GradientModel {

    protected int[] colors;
    protected float[] positions;

    public GradientModel(int[] colors, float[] positions) {
        // The arrays are kept by reference and not copied, so later writes to the caller's array
        // show through the model.
        this.colors = colors;
        this.positions = positions;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GradientModel)) return false;

        GradientModel that = (GradientModel) o;

        // Arrays.equals compares contents, so separate arrays with equal values match, and
        // hashCode uses Arrays.hashCode to stay consistent with it. Two null position arrays also
        // count as equal.
        if (!Arrays.equals(colors, that.colors)) return false;
        return Arrays.equals(positions, that.positions);
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(positions);
        return result;
    }
}
