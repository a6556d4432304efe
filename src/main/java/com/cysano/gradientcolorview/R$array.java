/*
 * Integer-array resource IDs; GradientConfig falls back to rainbow_colors when the colors
 * attribute is absent.
 */
package com.cysano.gradientcolorview;

public final class R$array {
  public static final int default_gradient_colors = 2130903050;

  public static final int rainbow_colors = 2130903060;

  private R$array() {
  }
}
