/*
 * Holds one radial gradient frame, made of a centre, a radius and a tile mode, on top of the
 * colors and positions kept by ShaderInfo.
 */
package com.cysano.gradientcolorview.frame;

import android.graphics.Shader;

public class RadialShaderInfo extends ShaderInfo {
    private float centerX;
    private float centerY;
    private float radius;
    private Shader.TileMode tileMode;

    public RadialShaderInfo(float centerX, float centerY, float radius, int[] colors, float[] positions, Shader.TileMode tileMode) {
        // The arrays are handed to ShaderInfo, which keeps the same references. The tile mode is
        // stored exactly as the caller passes it.
        super(colors, positions);
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.tileMode = tileMode;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }

    public Shader.TileMode getTileMode() {
        return tileMode;
    }
}
