/*
 * Resource ID of the app_name string, resolved with Resources.getString.
 */
package com.cysano.gradientcolorview;

public final class R$string {
  public static final int app_name = 2131689657;

  private R$string() {
  }
}
