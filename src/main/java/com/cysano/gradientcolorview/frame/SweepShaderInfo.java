/*
 * Holds one sweep gradient frame as a centre point added to ShaderInfo's colors and positions.
 * equals is inherited, so it ignores the centre.
 */
package com.cysano.gradientcolorview.frame;

public class SweepShaderInfo extends ShaderInfo {
    private float centerX;
    private float centerY;

    public SweepShaderInfo(float centerX, float centerY, int[] colors, float[] positions) {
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
