/*
 * Builds the linear gradient model for the current animation colors. getGradientModel asks
 * getGradientsPoints for a start point and an end point, which come from the configured angle and
 * the target view's size. It then passes them to LinearGradientModel with the angle, null
 * positions and the configured tile mode.
 */
package com.cysano.gradientcolorview.animator.shader;

import android.graphics.PointF;

import com.cysano.gradientcolorview.GradientConfig;
import com.cysano.gradientcolorview.ViewHolder;
import com.cysano.gradientcolorview.animator.ShaderGradientAnimator;
import com.cysano.gradientcolorview.model.LinearGradientModel;

public class LinearShaderGradientAnimator extends ShaderGradientAnimator<LinearGradientModel> {
	public LinearShaderGradientAnimator(GradientConfig gradientConfig) {
		super(gradientConfig);
	}

	@Override
	protected LinearGradientModel getGradientModel(ViewHolder viewHolder, int[] currentColors) {
		// Index 0 is the start and index 1 the end, so the order in which each branch fills the
		// array sets which way the colors run.
		PointF[] gradientsPositions = getGradientsPoints(viewHolder);
		LinearGradientModel gradientModel = new LinearGradientModel(gradientsPositions[0].x,
				gradientsPositions[0].y, gradientsPositions[1].x, gradientsPositions[1].y,
				gradientConfig.getAngle(), currentColors, null, gradientConfig.getTileMode());
		return gradientModel;
	}

	/**
	 * 获得渐变点
	 *
	 * @param viewHolder 目标view的帮助类
	 * @return 渐变点
	 */
	private PointF[] getGradientsPoints(ViewHolder viewHolder) {
		PointF[] gradientsPoint = new PointF[2];

		// * 将角度对360取余
		int tempAngle = gradientConfig.getAngle() % 360;

		// The remainder keeps its sign in Java, so a negative angle matches none of the ranges
		// below. It takes the last branch, which runs from the origin to (maxValue, 0).
		PointF startPoint = new PointF(0.0f, 0.0f);
		float maxValue = Math.max(viewHolder.getTargetView().getWidth(),
				viewHolder.getTargetView().getHeight());
		float startX = maxValue;
		// Both points reach out by maxValue, the longer side. startY is the rise over that run, so
		// at 45 degrees it equals maxValue.
		float startY = (float) (Math.tan(Math.PI / 180 * tempAngle) * maxValue);
		PointF endPoint = new PointF(startX, 0.0f);
		// *******************按照渐变角度修改对角点坐标
		if (tempAngle == 0) {// *0
			endPoint.set(maxValue, 0.0f);
			gradientsPoint[0] = endPoint;
			gradientsPoint[1] = startPoint;
		} else if (90 == tempAngle) {// *90
			endPoint.set(0.0f, maxValue);
			gradientsPoint[0] = startPoint;
			gradientsPoint[1] = endPoint;
		} else if (180 == tempAngle) {// *180
			endPoint.set(maxValue, 0.0f);
			gradientsPoint[0] = startPoint;
			gradientsPoint[1] = endPoint;
		} else if (270 == tempAngle) {// *270
			endPoint.set(0.0f, maxValue);
			gradientsPoint[0] = endPoint;
			gradientsPoint[1] = startPoint;
		} else if (360 == tempAngle) {// *360
			endPoint.set(maxValue, 0.0f);
			gradientsPoint[0] = endPoint;
			gradientsPoint[1] = startPoint;

		} else if (tempAngle > 0 && tempAngle < 90) {// *0到90特殊处理
			// For angle 45 on a 200x100 view, the start is (0,100) and the end is (200, -200+100)
			// = (200,-100). The end is stored first, so the colors run from above the top-right
			// corner toward the bottom-left corner.
			startPoint.set(0.0f, viewHolder.getTargetView().getHeight());
			endPoint.set(startX, -1 * startY + viewHolder.getTargetView().getHeight());
			gradientsPoint[0] = endPoint;
			gradientsPoint[1] = startPoint;
		} else if (90 < tempAngle && tempAngle < 180) {// *90+0到90+90特殊处理
			// Uses the angle past 90, so 135 degrees on a 200-wide view gives the end (200,200),
			// with the origin as the start.
			startY = (float) (Math.tan(Math.PI / 180 * (tempAngle - 90)) * maxValue);
			endPoint.set(startX, startY);
			gradientsPoint[0] = startPoint;
			gradientsPoint[1] = endPoint;
		} else if (180 < tempAngle && tempAngle < 270) {// *180+0到180+90特殊处理
			startPoint.set(viewHolder.getTargetView().getWidth(), 0.0f);
			endPoint.set(viewHolder.getTargetView().getWidth() - maxValue, startY);
			gradientsPoint[0] = endPoint;
			gradientsPoint[1] = startPoint;
		} else if (270 < tempAngle && tempAngle < 360) {// *270+0到270+90特殊处理
			endPoint.set(startX, -1
					* (float) (Math.tan(Math.PI / 180 * (tempAngle - 180)) * maxValue));
			gradientsPoint[0] = endPoint;
			gradientsPoint[1] = startPoint;
		} else {// *其他情况
			gradientsPoint[0] = startPoint;
			gradientsPoint[1] = endPoint;
		}

		return gradientsPoint;
	}
}
