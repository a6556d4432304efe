/*
 * Contract for a view that an animator drives: the animator attaches and detaches itself, then
 * pushes a solid color, a GradientSpec shader, or an ObjectAnimator aimed at getTargetView().
 */
package com.cysano.gradientcolorview;

import android.animation.ObjectAnimator;
import android.view.View;

import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.spec.GradientSpec;

public interface GradientTarget<V extends View> {

    void attachAnimator(GradientAnimator animator);

    void detachAnimator(GradientAnimator animator);

    void setAnimator(ObjectAnimator animator);

    V getTargetView();

    void setColor(int color);

    void setShader2(GradientSpec spec);

}
