/*
 * Builds the radial gradient model for the current animation colors. The gradient is centered on
 * the target view, its radius is half the view's longer side, and it uses null positions and the
 * configured tile mode. getCenter and getRadius are public and return (0,0) and 0 for a null
 * viewHolder.
 */
package com.cysano.gradientcolorview.animator.shader;

import android.graphics.Point;
import android.view.View;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.ViewHolder;
import com.cysano.gradientcolorview.animator.ShaderGradientAnimator;
import com.cysano.gradientcolorview.model.RadialGradientModel;

/**
 * 圆形渐变动画处理类
 */

public class RadialShaderGradientAnimator extends
		ShaderGradientAnimator<RadialGradientModel> {
	public RadialShaderGradientAnimator(GradientConfig gradientConfig) {
		super(gradientConfig);
	}

	@Override
	protected RadialGradientModel getGradientModel(ViewHolder viewHolder, int[] currentColors) {
		Point center = getCenter(viewHolder);
		float radius = getRadius(viewHolder);
		RadialGradientModel radialGradientModel = new RadialGradientModel(center.x, center.y, radius,
				currentColors, null, gradientConfig.getTileMode());
		return radialGradientModel;
	}

	/**
	 * 获取圆心
	 *
	 * @param viewHolder View帮助工具类
	 * @return 圆心
	 */
	public Point getCenter(ViewHolder viewHolder) {
		Point center = new Point(0, 0);
		if (viewHolder != null) {
			View targetView = viewHolder.getTargetView();
			center = new Point(targetView.getWidth() / 2,
					targetView.getHeight() / 2);
		}
		return center;
	}

	/**
	 * 获得半径
	 *
	 * @param viewHolder View帮助工具类
	 * @return 半径
	 */
	public float getRadius(ViewHolder viewHolder) {
		float radius = 0.0f;
		if (viewHolder != null) {
			View targetView = viewHolder.getTargetView();
			// Half the longer side as a float, so a 201x100 view gives radius 100.5, while
			// getCenter's integer division gives (100,50).
			radius = Math.max(targetView.getWidth(), targetView.getHeight()) / 2f;
		}
		return radius;
	}
}
