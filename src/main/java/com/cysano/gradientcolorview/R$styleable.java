/*
 * Index constants into the GradientColorTextView attribute array that obtainStyledAttributes
 * takes.
 */
package com.cysano.gradientcolorview;

public final class R$styleable {
  public static final int GradientColorTextView_angle = 0;

  public static final int GradientColorTextView_colors = 1;

  public static final int GradientColorTextView_customFont = 2;

  public static final int GradientColorTextView_enableAnimation = 3;

  public static final int GradientColorTextView_gradientMode = 4;

  public static final int GradientColorTextView_maxFPS = 5;

  public static final int GradientColorTextView_simultaneousColors = 6;

  public static final int GradientColorTextView_speed = 7;

  public static final int GradientColorTextView_tileMode = 8;

  /**
   * Each index constant above is the position of the matching R$attr ID in this array, so index 4
   * holds the gradientMode ID; the IDs are in ascending order.
   */
  public static final int[] GradientColorTextView = new int[] {
    2130968621, 2130968714, 2130968775, 2130968817, 2130968894, 2130969020, 2130969182, 2130969186, 2130969270    };

  private R$styleable() {
  }
}
