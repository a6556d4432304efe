/*
 * Carries only a sweep gradient's centre in view pixels on top of the base spec's colors and
 * positions, with no radius or tile mode.
 */
package com.cysano.gradientcolorview.spec;

public class SweepGradientSpec extends GradientSpec {

    private float centerX;
    private float centerY;

    public SweepGradientSpec(float centerX, float centerY, int[] colors, float[] positions) {
        super(colors, positions);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }
}
