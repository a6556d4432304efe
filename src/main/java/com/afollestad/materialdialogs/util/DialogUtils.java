package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

/** Theme, color and keyboard helpers for dialogs. */
public class DialogUtils {

  /**
   * Only the alpha channel is scaled, and it is rounded. For example, alpha 255 with factor 0.3
   * gives 76.5, which becomes 77. The RGB channels are kept.
   */
  public static int adjustAlpha(int color, float factor) {
    int alpha = Math.round(Color.alpha(color) * factor);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return Color.argb(alpha, red, green, blue);
  }

  /**
   * Picks black when the theme's primary text color is dark, and white otherwise, at 30% alpha. An
   * unresolved attribute yields 0, which isColorDark counts as dark, so the result is black.
   */
  public static int getContrastTextColor(Context context) {
    int requestedColor =
        isColorDark(resolveColorOrDefault(context, android.R.attr.textColorPrimary))
            ? Color.BLACK
            : Color.WHITE;
    return DialogUtils.adjustAlpha(requestedColor, 0.3f);
  }

  /** Resolves a color attribute from a Context's theme. */
  public static int resolveColor(Context context, int attr, int defValue) {
    // Recycling in finally releases the TypedArray even if the read throws. The return value is
    // taken before recycle runs.
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return a.getColor(0, defValue);
    } finally {
      a.recycle();
    }
  }

  /**
   * These indexes must match the ones resolveGravity maps back: 0 START, 1 CENTER, 2 END.
   */
  private static int gravityToIndex(GravityEnum gravityEnum) {
    switch (gravityEnum) {
      case CENTER:
        return 1;
      case END:
        return 2;
      default:
        return 0;
    }
  }

  /**
   * Creates a {@link ColorStateList} that uses the given color when enabled and a faded version
   * of it when disabled.
   *
   * @param context The context to resolve the attribute from.
   * @param color The color to use as the base for the {@link ColorStateList}
   * @return The created {@link ColorStateList}
   */
  public static ColorStateList createTextColorStateList(Context context, int color) {
    int fallbackColor = DialogUtils.resolveColorOrDefault(context, android.R.attr.textColorPrimary);
    // A color of 0, which is transparent, counts as unset and is replaced by the theme's primary
    // text color.
    if (color == 0) {
      color = fallbackColor;
    }
    // The first matching state wins. The empty set matches every state, so the disabled entry must
    // come first.
    int[][] states =
        new int[][] {
          new int[] {-android.R.attr.state_enabled}, // Disabled
          new int[] {} // Enabled
        };
    int[] colors =
        new int[] {
          adjustAlpha(color, 0.4f), // Disabled
          color // Enabled
        };
    return new ColorStateList(states, colors);
  }

  /** Resolves a color or color state list attribute from a Context's theme. */
  public static ColorStateList resolveColorStateList(
      Context context, int attr, ColorStateList def) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      TypedValue value = a.peekValue(0);
      if (value == null) {
        return def;
      }
      // A plain color is wrapped so that a disabled view still gets the faded variant. A data
      // value of 0 is swapped for the theme text color.
      if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
          && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
        return createTextColorStateList(context, value.data);
      }
      ColorStateList result = a.getColorStateList(0);
      if (result != null) {
        return result;
      }
      return def;
    } finally {
      a.recycle();
    }
  }

  /** Resolves a color attribute from a Context's theme, defaulting to 0. */
  public static int resolveColorOrDefault(Context context, int attr) {
    return DialogUtils.resolveColor(context, attr, Color.TRANSPARENT);
  }

  /** Resolves a Drawable resource from a Context's theme. */
  private static Drawable resolveDrawable(Context context, int attr, Drawable defValue) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      Drawable result = a.getDrawable(0);
      // Same as result != null ? result : defValue. A null defValue lets a null result through.
      return result != null || defValue == null ? result : defValue;
    } finally {
      a.recycle();
    }
  }

  /** Resolves a Drawable resource from a Context's theme, or null. */
  public static Drawable resolveDrawableOrNull(Context context, int attr) {
    return resolveDrawable(context, attr, null);
  }

  /** Resolves a Dimension resource from a Context's theme. */
  private static int resolveDimensionPixelSize(Context context, int attr, int defValue) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return a.getDimensionPixelSize(0, defValue);
    } finally {
      a.recycle();
    }
  }

  /** Resolves a Dimension resource from a Context's theme, defaulting to -1. */
  public static int resolveDimensionPixelSizeOrDefault(Context context, int attr) {
    // -1 tells callers the attribute was not set.
    return resolveDimensionPixelSize(context, attr, -1);
  }

  /**
   * Resolves a GravityInt value from a Context's theme, returning the respective GravityEnum value.
   */
  public static GravityEnum resolveGravity(
      Context context, int attr, GravityEnum defaultOption) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      int g = a.getInt(0, gravityToIndex(defaultOption));
      switch (g) {
        case 1:
          return GravityEnum.CENTER;
        case 2:
          return GravityEnum.END;
        case 0:
        // Any int outside 0 to 2 falls back to START.
        default:
          return GravityEnum.START;
      }
    } finally {
      a.recycle();
    }
  }

  /** Resolves a boolean resource from a Context's theme. */
  public static boolean resolveBooleanOr(Context context, int attr, boolean def) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return a.getBoolean(0, def);
    } finally {
      a.recycle();
    }
  }

  /** Resolves a boolean resource from a Context's theme, defaulting to false. */
  public static boolean resolveBoolean(Context context, int attr) {
    return DialogUtils.resolveBooleanOr(context, attr, false);
  }

  /** Resolves a String resource from a Context's theme. */
  public static String resolveString(Context context, int attr) {
    TypedValue value = new TypedValue();
    // If resolution fails, value.string stays null and null is returned. Text that is not a
    // String, such as styled text, makes the cast throw ClassCastException.
    context.getTheme().resolveAttribute(attr, value, true);
    return (String) value.string;
  }

  /** Convenience method that uses ContextCompat for retrieving a color. */
  public static int getColor(Context context, int res) {
    return ContextCompat.getColor(context, res);
  }

  /**
   * Convenience method for setting the background of a View as a Drawable, that uses the API 16+
   * setBackground method if available.
   */
  public static void setBackgroundCompat(View view, Drawable drawable) {
    // setBackground exists only from API 16, so older releases use the older setter.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      view.setBackgroundDrawable(drawable);
    } else {
      view.setBackground(drawable);
    }
  }

  /** Determines whether a color is dark, based on its weighted brightness. */
  public static boolean isColorDark(int color) {
    // This is weighted brightness. Pure red gives 1 - 0.299 = 0.701, so it counts as dark. Gray
    // 128 gives about 0.498, so it counts as light.
    return 1.00
            - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color))
                / 255
        >= 0.5;
  }

  /**
   * Checks if the supplied value exists within the array.
   *
   * @param val The value to check for.
   * @param array The array to check in
   * @param <T> The array and value type.
   * @return If the value exists within the array.
   */
  public static <T> boolean contains(T val, T[] array) {
    if (array == null || array.length == 0) return false;
    for (T v : array) {
      // Array elements must be non-null. A null element throws NullPointerException when it is
      // reached.
      if (v.equals(val)) return true;
    }
    return false;
  }

  /**
   * Shows the keyboard for the input field of the specified {@link MaterialDialog}.
   *
   * @param dialog The {@link MaterialDialog} to show the keyboard through.
   * @param builder The {@link MaterialDialog}'s builder instance.
   */
  public static void showKeyboard(
      final DialogInterface dialog, final MaterialDialog.Builder builder) {
    // The dialog must be a MaterialDialog, or the cast throws ClassCastException.
    final MaterialDialog materialDialog = (MaterialDialog) dialog;
    if (materialDialog.getInputEditText() == null) {
      return;
    }
    // Posting moves the focus request and keyboard call onto the view's message queue, so they run
    // after this call returns.
    materialDialog
        .getInputEditText()
        .post(
            new Runnable() {
              @Override
              public void run() {
                materialDialog.getInputEditText().requestFocus();
                final InputMethodManager imm =
                    (InputMethodManager)
                        builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                  imm.showSoftInput(
                      materialDialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
                }
              }
            });
  }

  /**
   * Hides the keyboard for the specified {@link MaterialDialog}.
   *
   * @param dialog The {@link MaterialDialog} to hide the keyboard for.
   * @param builder The {@link MaterialDialog}'s builder instance.
   */
  public static void hideKeyboard(DialogInterface dialog, MaterialDialog.Builder builder) {
    MaterialDialog materialDialog = (MaterialDialog) dialog;
    if (materialDialog.getInputEditText() == null) {
      return;
    }
    final InputMethodManager imm =
        (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      IBinder windowToken = null;
      final View currentFocus = materialDialog.getCurrentFocus();
      // The token comes from the focused view, or else from the dialog's root view. With neither,
      // nothing is hidden.
      if (currentFocus != null) {
        windowToken = currentFocus.getWindowToken();
      } else if (materialDialog.getView() != null) {
        windowToken = materialDialog.getView().getWindowToken();
      }
      if (windowToken != null) {
        imm.hideSoftInputFromWindow(windowToken, 0);
      }
    }
  }
}
