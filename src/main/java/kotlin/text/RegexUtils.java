/*
 * Bridges java.util.regex results to the library's range and match types. groupRange reports where
 * a group matched as a closed IntRange built by Ranges.until. findMatch searches from an index and
 * wraps a hit in MatcherMatchResult, or returns null.
 */
package kotlin.text;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public final class RegexUtils {
    public static final kotlin.ranges.IntRange groupRange(MatchResult $this$groupRange, int index) {
        return groupRangeOf($this$groupRange, index);
    }

    public static final kotlin.text.MatchResult findMatch(Matcher matcher, int index, CharSequence input) {
        return findFrom(matcher, index, input);
    }

    private static final kotlin.ranges.IntRange groupRangeOf(MatchResult result, int index) {
        // A group at start 3 and end 7 gives 3..6; a group that did not take part has start and
        // end -1, giving the empty range -1..-2.
        return kotlin.ranges.Ranges.until(result.start(index), result.end(index));
    }

    private static final kotlin.text.MatchResult findFrom(Matcher matcher, int index, CharSequence input) {
        // Matcher.find(int) resets the matcher before searching from index and throws if index is
        // outside the input.
        return !matcher.find(index) ? null : new MatcherMatchResult(matcher, input);
    }
}
