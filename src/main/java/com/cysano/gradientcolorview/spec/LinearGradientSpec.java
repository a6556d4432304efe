/*
 * Carries a linear gradient's start and end points in view pixels, the angle they were computed
 * from, and a tile mode, on top of the base spec's colors and positions.
 */
package com.cysano.gradientcolorview.spec;

import android.graphics.Shader;

public class LinearGradientSpec extends GradientSpec {

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Kept next to the endpoints because GradientColorView ignores the endpoints and maps this
     * angle to one of eight fixed orientations.
     */
    private int angle;
    private Shader.TileMode tileMode;

    /**
     * Stores each argument as given, with no check of the points or the tile mode.
     */
    public LinearGradientSpec(float startX, float startY, float endX, float endY, int angle, int[] colors, float[] positions, Shader.TileMode tileMode) {
        super(colors, positions);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.angle = angle;
        this.tileMode = tileMode;
    }

    public int getAngle() {
        return angle;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public Shader.TileMode getTileMode() {
        return tileMode;
    }
}
