/*
 * View ID resource constants named after the GradientMode values and the Shader.TileMode names;
 * they are resource IDs, not enum ordinals.
 */
package com.cysano.gradientcolorview;

public final class R$id {
  public static final int clamp = 2131296465;

  public static final int linear = 2131296964;

  public static final int mirror = 2131297103;

  public static final int overall = 2131297188;

  public static final int radial = 2131297233;

  public static final int repeat = 2131297267;

  public static final int single = 2131297433;

  public static final int sweep = 2131297481;

  private R$id() {
  }
}
