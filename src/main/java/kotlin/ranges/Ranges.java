/*
 * Exposes the package-private RangeUtils helpers publicly. Each method forwards its arguments
 * unchanged and returns the result, so behavior and exceptions such as coerceIn's
 * IllegalArgumentException come from RangeUtils.
 */
package kotlin.ranges;

public final class Ranges extends RangeUtils {
    public static int coerceAtLeast(int $this$coerceAtLeast, int minimumValue) {
        return RangeUtils.coerceAtLeast($this$coerceAtLeast, minimumValue);
    }

    /**
     * Throws when minimumValue exceeds maximumValue, because RangeUtils.coerceIn does.
     */
    public static int coerceIn(int $this$coerceIn, int minimumValue, int maximumValue) {
        return RangeUtils.coerceIn($this$coerceIn, minimumValue, maximumValue);
    }

    public static int coerceAtMost(int $this$coerceAtMost, int maximumValue) {
        return RangeUtils.coerceAtMost($this$coerceAtMost, maximumValue);
    }

    public static IntProgression downTo(int $this$downTo, int to) {
        return RangeUtils.downTo($this$downTo, to);
    }

    /**
     * RegexUtils.groupRangeOf relies on this to turn a start and exclusive end into a closed
     * IntRange.
     */
    public static IntRange until(int $this$until, int to) {
        return RangeUtils.until($this$until, to);
    }
}
