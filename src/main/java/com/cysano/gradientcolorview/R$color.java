/*
 * Color resource IDs, one constant per named color resource. Each value is a resource ID to
 * resolve through Resources or ContextCompat, not an ARGB color, so passing one directly to a
 * paint or to GradientConfig.setColors gives an unrelated color.
 */
package com.cysano.gradientcolorview;

public final class R$color {
  public static final int colorAccent = 2131099720;

  public static final int colorBlue = 2131099721;

  public static final int colorCyan = 2131099725;

  public static final int colorGreen = 2131099728;

  public static final int colorOrange = 2131099739;

  public static final int colorPrimary = 2131099740;

  public static final int colorPrimaryDark = 2131099741;

  public static final int colorPurple = 2131099742;

  public static final int colorRed = 2131099743;

  public static final int colorYellow = 2131099744;

  public static final int materialBlue = 2131099856;

  public static final int materialDeepPurple = 2131099857;

  public static final int materialIndigo = 2131099858;

  public static final int materialPink = 2131099859;

  public static final int materialPurple = 2131099860;

  public static final int materialRed = 2131099861;

  private R$color() {
  }
}
