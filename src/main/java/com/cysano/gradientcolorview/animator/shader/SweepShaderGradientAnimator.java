/*
 * Builds the sweep gradient model for the current animation colors, turning around the middle of
 * the target view, with null positions. getCenter reads the view's size on every call, so the
 * center follows size changes between frames.
 */
package com.cysano.gradientcolorview.animator.shader;

import android.graphics.Point;
import android.view.View;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.ViewHolder;
import com.cysano.gradientcolorview.animator.ShaderGradientAnimator;
import com.cysano.gradientcolorview.model.SweepGradientModel;

/**
 * 扇形渐变动画处理类
 */

public class SweepShaderGradientAnimator extends
        ShaderGradientAnimator<SweepGradientModel> {
    public SweepShaderGradientAnimator(GradientConfig gradientConfig) {
        super(gradientConfig);
    }

    @Override
    protected SweepGradientModel getGradientModel(ViewHolder viewHolder, int[] currentColors) {
        Point center = getCenter(viewHolder);
        SweepGradientModel sweepGradientModel = new SweepGradientModel(center.x,
                center.y, currentColors, null);
        return sweepGradientModel;
    }

    /**
     * 获取扇形渐变中心
     *
     * @param viewHolder View帮助工具类
     * @return 圆心
     */
    public Point getCenter(ViewHolder viewHolder) {
        Point center = new Point(0, 0);
        if (viewHolder != null) {
            View targetView = viewHolder.getTargetView();
            // Integer halves of the width and height, e.g. (50,37) for a 101x75 view. A null
            // viewHolder leaves the center at (0,0).
            center = new Point(targetView.getWidth() / 2,
                    targetView.getHeight() / 2);
        }
        return center;
    }

}
