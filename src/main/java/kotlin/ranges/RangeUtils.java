/*
 * Holds int clamping and range-building helpers, reached publicly through the Ranges subclass. The
 * coerce methods bound a value from one side or both. downTo and until build an IntProgression or
 * IntRange through their companions.
 */
package kotlin.ranges;

class RangeUtils extends RangesKt__RangesKt {
    public static int coerceAtLeast(int $this$coerceAtLeast, int minimumValue) {
        return $this$coerceAtLeast < minimumValue ? minimumValue : $this$coerceAtLeast;
    }

    public static int coerceIn(int $this$coerceIn, int minimumValue, int maximumValue) {
        if (minimumValue <= maximumValue) {
            // coerceIn(15, 0, 10) gives 10 and coerceIn(-2, 0, 10) gives 0; equal bounds return
            // that bound.
            return $this$coerceIn < minimumValue ? minimumValue : $this$coerceIn > maximumValue ? maximumValue : $this$coerceIn;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
    }

    public static int coerceAtMost(int $this$coerceAtMost, int maximumValue) {
        return $this$coerceAtMost > maximumValue ? maximumValue : $this$coerceAtMost;
    }

    public static IntProgression downTo(int $this$downTo, int to) {
        // Step -1 makes 5 downTo 2 yield 5, 4, 3, 2.
        return IntProgression.Companion.fromClosedRange($this$downTo, to, -1);
    }

    public static IntRange until(int $this$until, int to) {
        // The range is closed, so until(2, 5) is 2..4; to - 1 would wrap to Integer.MAX_VALUE at
        // Integer.MIN_VALUE, hence the empty range.
        return to <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange($this$until, to - 1);
    }
}
