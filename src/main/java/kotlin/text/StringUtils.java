/*
 * Publishes string helpers from several StringsKt classes through one class, inheriting from
 * StringsKt___StringsKt. Each method forwards its arguments unchanged to StringsKt__StringsKt,
 * StringsKt__StringsJVMKt or StringsKt__AppendableKt and returns the result. The trailing int and
 * Object parameters pass through untouched, so callers must supply what the target method expects.
 */
package kotlin.text;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class StringUtils extends StringsKt___StringsKt {
    public static int indexOfChar(CharSequence $this$indexOfChar, char c, int startIndex, boolean ignoreCase, int n, Object obj) {
        return StringsKt__StringsKt.indexOfChar($this$indexOfChar, c, startIndex, ignoreCase, n, obj);
    }

    public static String replaceChar(String str, char c, String replacement, int i, Object obj) {
        return StringsKt__StringsKt.replaceChar(str, c, replacement, i, obj);
    }

    /**
     * The delimiters array and both int arguments reach StringsKt__StringsKt.split unchanged; the
     * returned List is whatever that method builds.
     */
    public static List split(CharSequence $this$split, String[] delimiters, boolean ignoreCase, int i, int n, Object obj) {
        return StringsKt__StringsKt.split($this$split, delimiters, ignoreCase, i, n, obj);
    }

    /**
     * Declares IOException because writing to an Appendable can fail; the exception propagates
     * from StringsKt__AppendableKt.
     */
    public static <T> void appendElement(Appendable $this$appendElement, T element, Function1<? super T, ? extends CharSequence> transform) throws IOException {
        StringsKt__AppendableKt.appendElement($this$appendElement, element, transform);
    }

    public static boolean isBlank(CharSequence $this$isBlank) {
        return StringsKt__StringsJVMKt.isBlank($this$isBlank);
    }

    public static boolean startsWith(String $this$startsWith, String prefix, boolean ignoreCase, int n, Object obj) {
        return StringsKt__StringsJVMKt.startsWith($this$startsWith, prefix, ignoreCase, n, obj);
    }

    /**
     * Returns what StringsKt__StringsKt.trim produces for the given sequence.
     */
    public static CharSequence trim(CharSequence $this$trim) {
        return StringsKt__StringsKt.trim($this$trim);
    }
}
