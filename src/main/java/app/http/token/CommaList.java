/*
 * Holds one token, which must not be null, and tests whether it appears in a comma-separated list.
 * Equality, hash and string form all go by that token alone.
 */
package app.http.token;

import java.util.regex.Pattern;

public class CommaList implements TokenSet {
  private final String value;
  private static final Pattern SPACE_PATTERN = Pattern.compile(" ");

  private static final Pattern COMMA_PATTERN = Pattern.compile(",");

  public CommaList(String value) {
    if (value == null) {
      throw new IllegalArgumentException();
    }
    this.value = value;
  }

  @Override
  public TokenSet copy() {
    return new CommaList(getValue());
  }

  @Override
  public boolean contains(String list) {
    // Only plain spaces are removed, not tabs. "gzip, br" becomes "gzip,br", which splits into
    // "gzip" and "br", so a value of "br" matches.
    String trimmed = SPACE_PATTERN.matcher(list).replaceAll("");
    // Pattern.split drops trailing empty tokens, so "a,," yields just "a".
    String[] tokens = COMMA_PATTERN.split(trimmed);
    for (String token : tokens) {
      // The match is exact and case-sensitive, so "GZIP" does not match "gzip".
      if (value.equals(token)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class comparison means no subclass instance is ever equal, which keeps equals
    // symmetric with hashCode.
    if (o == null || CommaList.class != o.getClass()) {
      return false;
    }
    CommaList other = (CommaList) o;
    return value.equals(other.value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return getValue();
  }
}
