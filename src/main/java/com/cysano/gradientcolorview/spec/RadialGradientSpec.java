/*
 * Carries a radial gradient's centre and radius in view pixels and a tile mode. GradientColorView
 * turns the centre into fractions of its size, while the image and text views pass it to the
 * shader as is.
 */
package com.cysano.gradientcolorview.spec;

import android.graphics.Shader;

public class RadialGradientSpec extends GradientSpec {

    private float centerX;
    private float centerY;
    private float radius;
    private Shader.TileMode tileMode;

    public RadialGradientSpec(float centerX, float centerY, float radius, int[] colors, float[] positions, Shader.TileMode tileMode) {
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
