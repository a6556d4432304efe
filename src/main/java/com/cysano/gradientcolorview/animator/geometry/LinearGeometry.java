/*
 * Builds linear gradient specs for a target's view from the configured angle. computeEndpoints
 * turns the angle and the view's size into two points, and createShader packs them with the
 * colors, the unreduced angle and the configured tile mode into a LinearGradientSpec with no color
 * positions.
 */
package com.cysano.gradientcolorview.animator.geometry;

import android.graphics.PointF;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.GradientTarget;
import com.cysano.gradientcolorview.animator.ScheduledGradientAnimator;
import com.cysano.gradientcolorview.spec.LinearGradientSpec;

public class LinearGeometry extends ScheduledGradientAnimator {

    public LinearGeometry(GradientConfig config) {
        super(config);
    }


    private PointF[] computeEndpoints(GradientTarget target) {
        // % 360 keeps positive angles in 0..359 but leaves a negative angle negative, so for
        // example -90 matches none of the ranges below and reaches the final return.
        final int angleDegree = config.getAngle() % 360;
        PointF start = new PointF(0, 0);//from top left
        // The longer side sets the run of the gradient line, so a 300x200 view gives length 300.
        final int length = Math.max(target.getTargetView().getWidth(), target.getTargetView().getHeight());
        float side1 = length;
        // 0.017453292519943295 converts degrees to radians
        float side2 = (float) (Math.tan(angleDegree * 0.017453292519943295) * length);
        PointF along1 = new PointF(side1, 0);
        // Element 0 becomes the spec's start and element 1 its end. So 0 degrees runs from
        // (length, 0) back to the origin, 180 from the origin to (length, 0), 90 from the origin
        // down to (0, length) and 270 back up.
        if (angleDegree == 0){
            along1.set(side1, 0);
            return new PointF[]{along1, start};
        }else if (90 == angleDegree) {
            along1.set(0, side1);
            return new PointF[]{start, along1};
        } else if(180 == angleDegree) {
            along1.set(side1, 0);
            return new PointF[]{start, along1};
        } else if(270 == angleDegree) {
            along1.set(0, side1);
            return new PointF[]{along1, start};
        }else if(360 == angleDegree) {
            along1.set(side1, 0);
            return new PointF[]{along1, start};
        }

        // The line ends at the bottom-left corner. At 45 degrees in a 300x200 view it runs from
        // (300, 200 - 300) = (300, -100) to (0, 200).
        if (0 < angleDegree && angleDegree < 90){
            start.set(0, target.getTargetView().getHeight());
            along1.set(side1, -side2 + target.getTargetView().getHeight());
            return new PointF[]{along1, start};
        }

        // The tangent is taken of the angle minus 90, so 135 degrees with length 300 runs from (0,
        // 0) to (300, 300).
        if (90 < angleDegree && angleDegree < 180){
            along1.set(side1, (float) (Math.tan((angleDegree - 90) * 0.017453292519943295) * length));
            return new PointF[]{start, along1};
        }
        // The line ends at the top-right corner and starts length to the left of it, dropped by
        // side2: 225 degrees in a 300x300 view gives (0, 300) to (300, 0).
        if (180 < angleDegree && angleDegree < 270){
            start.set(target.getTargetView().getWidth(), 0);
            along1.set(target.getTargetView().getWidth() - length, side2);
            return new PointF[]{along1, start};
        }

        // tan(angle - 180) equals tan(angle), so this is the negated side2: 315 degrees with
        // length 300 gives (300, 300) to (0, 0).
        if (270 < angleDegree && angleDegree < 360){
            along1.set(side1, -(float) (Math.tan((angleDegree - 180) * 0.017453292519943295) * length));
            return new PointF[]{along1, start};
        }
        // Reached only by negative angles, giving (0, 0) to (length, 0).
        return new PointF[]{start, along1};
    }

    @Override
    protected LinearGradientSpec createShader(GradientTarget target, int[] colors) {
        PointF[] endPoints = computeEndpoints(target);
        // Positions are null, so the colors are spread evenly; the spec keeps config.getAngle() as
        // configured, not the reduced angleDegree.
        return new LinearGradientSpec(endPoints[0].x, endPoints[0].y,
                endPoints[1].x, endPoints[1].y,
                config.getAngle(),
                colors, null, config.getTileMode());
    }
}
