package com.cysano.gradientcolorview;

import android.animation.ObjectAnimator;
import android.view.View;

import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.model.GradientModel;

/**
 * Receives one animator's output for one target view. Which callback fires depends on the animator
 * class: onSingleColor for SINGLE, onGradientAnimation for LINEAR, RADIAL and SWEEP, and
 * onOverallAnimation for OVERALL.
 */
public interface ViewHolder<V extends View> {

    /**
     * Shader animators skip this holder on a tick until the view has a positive width and height.
     * The overall animator uses this view as its ObjectAnimator target. onGradientAnimation may
     * run on a scheduler thread.
     */
    V getTargetView();

    /**
     * 当{@link ViewHolder}添加到 GradientAnimator时，会回调此方法。
     */
    void onAttachedAnimator(GradientAnimator gradientAnimator);

    /**
     * 当{@link ViewHolder}从GradientAnimator移除时，回调此方法。
     */
    void onDettachedAnimator(GradientAnimator gradientAnimator);


    /**
     * 当{@link com.cysano.gradientcolorview.animator.ShaderGradientAnimator}动画时回调此方法。
     * {@link com.cysano.gradientcolorview.animator.ShaderGradientAnimator} 及其派生的类，只在{@link GradientColorView#setGradientMode(GradientAnimator.GradientMode)}
     * 设置为{@link com.cysano.gradientcolorview.animator.GradientAnimator.GradientMode#LINEAR},
     * {@link com.cysano.gradientcolorview.animator.GradientAnimator.GradientMode#SWEEP},
     * {@link com.cysano.gradientcolorview.animator.GradientAnimator.GradientMode#RADIAL}
     * 三种之一时才会工作。
     *
     * @param gradientModel 动画渐变模型。可直接构造{@link android.graphics.Shader}对象设置给目标{@link View}使用。
     */
    void onGradientAnimation(GradientModel gradientModel);

    /**
     * 当{@link com.cysano.gradientcolorview.animator.OverallGradientAnimator}进入动画时回调此方法。
     * {@link com.cysano.gradientcolorview.animator.OverallGradientAnimator}及其派生的类, 只在{@link GradientColorView#setGradientMode(GradientAnimator.GradientMode)}
     * 设置为{@link com.cysano.gradientcolorview.animator.GradientAnimator.GradientMode#OVERALL}时才会工作。
     * @param objectAnimator 目标{@link View}的整体变色动画。可设置Evaluator、RepeatCount等更换动画实现其他效果
     */
    void onOverallAnimation(ObjectAnimator objectAnimator);


    /**
     * 当{@link com.cysano.gradientcolorview.animator.SingleGradientAnimator} 及其派生类进入动画阶段时
     * 回调此事件，传入整体颜色值。
     * {@link com.cysano.gradientcolorview.animator.SingleGradientAnimator} 及其派生的类只在{@link GradientColorView#setGradientMode(GradientAnimator.GradientMode)}
     * 设置为{@link com.cysano.gradientcolorview.animator.GradientAnimator.GradientMode#SINGLE}时才会触发此事件。
     * @param argb 颜色值
     */
    void onSingleColor(int argb);
}
