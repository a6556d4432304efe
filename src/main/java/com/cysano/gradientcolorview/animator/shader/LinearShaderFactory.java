/*
 * Turns the configured angle and the target view's size into the start and end points of a linear
 * gradient, then wraps them with the frame colors in a LinearShaderInfo. buildFrame hands off to
 * createLinearInfo, which calls computeEndpoints and reads config again on each frame.
 */
package com.cysano.gradientcolorview.animator.shader;

import android.graphics.PointF;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.ScheduledAnimator;
import com.cysano.gradientcolorview.frame.LinearShaderInfo;
import com.cysano.gradientcolorview.frame.ShaderInfo;

public class LinearShaderFactory extends ScheduledAnimator {
    @Override
    protected ShaderInfo buildFrame(GradientTarget target, int[] colors) {
        return createLinearInfo(target, colors);
    }

    public LinearShaderFactory(GradientConfig config) {
        super(config);
    }

    /**
     * endpoints[0] is the start and endpoints[1] is the end. The angle is also passed along,
     * positions are null, and the config.onChanged() value goes in last.
     */
    protected LinearShaderInfo createLinearInfo(GradientTarget target, int[] colors) {
        PointF[] endpoints = computeEndpoints(target);
        return new LinearShaderInfo(endpoints[0].x, endpoints[0].y, endpoints[1].x, endpoints[1].y,
                config.getAngle(), colors, null, config.onChanged());
    }

    private PointF[] computeEndpoints(GradientTarget target) {
        PointF start, end;
        // Java's % keeps the sign, so 450 becomes 90, while a negative angle stays negative and
        // ends up in the last else branch, (0,0) to (max,0).
        int angle = config.getAngle() % 360;
        // Every endpoint is placed on a square whose side is the larger of width and height.
        int max = Math.max(target.getTargetView().getWidth(), target.getTargetView().getHeight());
        // 0.017453292519943295 converts degrees to radians
        float deltaY = (float) (max * Math.tan(0.017453292519943295 * angle));
        start = new PointF(0, 0);
        end = new PointF(max, 0);
        if (angle == 0) {
            start.set(max, 0);
            end.set(0, 0);
        } else if (90 == angle) {
            start.set(0, 0);
            end.set(0, max);
        } else if (180 == angle) {
            start.set(0, 0);
            end.set(max, 0);
        } else if (270 == angle) {
            start.set(0, max);
            end.set(0, 0);
        } else if (360 == angle) {
            start.set(max, 0);
            end.set(0, 0);
        } else if (0 < angle && angle < 90) {
            start.set(max, target.getTargetView().getHeight() - deltaY);
            end.set(0, target.getTargetView().getHeight());
        } else if (90 < angle && angle < 180) {
            start.set(0, 0);
            // This branch measures from 90 degrees. At 120 degrees with max 200, the end is (200,
            // about 115.5) from tan of 30 degrees.
            end.set(max, (float) (max * Math.tan(0.017453292519943295 * (angle - 90))));
        } else if (180 < angle && angle < 270) {
            // Here the start's x is width minus max, which is zero or negative. In a 100x200 view
            // it is -100.
            start.set(target.getTargetView().getWidth() - max, deltaY);
            end.set(target.getTargetView().getWidth(), 0);
        } else if (270 < angle && angle < 360) {
            start.set(max, -(float) (max * Math.tan(0.017453292519943295 * (angle - 180))));
            end.set(0, 0);
        } else {
            start.set(0, 0);
            end.set(max, 0);
        }
        return new PointF[]{start, end};
    }
}
