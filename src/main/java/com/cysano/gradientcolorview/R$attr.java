/*
 * Attribute resource IDs for the view's XML attributes; the same values appear in this order in
 * R$styleable.GradientColorTextView, which GradientConfig passes to obtainStyledAttributes.
 */
package com.cysano.gradientcolorview;

public final class R$attr {
  public static final int angle = 2130968621;

  public static final int colors = 2130968714;

  public static final int customFont = 2130968775;

  public static final int enableAnimation = 2130968817;

  public static final int gradientMode = 2130968894;

  public static final int maxFPS = 2130969020;

  public static final int simultaneousColors = 2130969182;

  public static final int speed = 2130969186;

  public static final int tileMode = 2130969270;

  private R$attr() {
  }
}
