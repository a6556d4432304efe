/*
 * Holds integer constants for the attribute, styleable and color resources used by the gradient
 * views; the styleable array is built from the attribute constants. The StyleableIds index
 * constants are positions into that array, so they must stay in the same order as its elements.
 */
package com.cysano.gradientcolorview;

/**
 * 资源 ID 常量
 */
public final class ResourceIds {
		public static final class AttrIds {
			public static final int colors = 2130772530;
			public static final int simultaneousColors = 2130772531;
			public static final int angle = 2130772532;
			public static final int speed = 2130772533;
			public static final int maxFPS = 2130772534;
			public static final int customFont = 2130772535;
			public static final int gradientMode = 2130772536;
			public static final int tileMode = 2130772537;
			public static final int enableAnimation = 2130772538;
		}
		public static final class StyleableIds {
			/**
			 * Each index names a slot of the GradientColorTextView array below; for example, index
			 * 2 selects AttrIds.angle. Reordering either side breaks lookups by index.
			 */
			public static final int GradientColorTextView_colors = 0;
			public static final int GradientColorTextView_simultaneousColors = 1;
			public static final int GradientColorTextView_angle = 2;
			public static final int GradientColorTextView_speed = 3;
			public static final int GradientColorTextView_maxFPS = 4;
			public static final int GradientColorTextView_customFont = 5;
			public static final int GradientColorTextView_gradientMode = 6;
			public static final int GradientColorTextView_tileMode = 7;
			public static final int GradientColorTextView_enableAnimation = 8;
			public static final int[] GradientColorTextView = {
					AttrIds.colors, AttrIds.simultaneousColors, AttrIds.angle,
					AttrIds.speed, AttrIds.maxFPS, AttrIds.customFont, AttrIds.gradientMode,
					AttrIds.tileMode,AttrIds.enableAnimation
			};
		}

		public static final class ColorIds {

			public static final int default_gradient_colors = 2131361819;
			public static final int rainbow_colors = 2131361822;
		}

}
