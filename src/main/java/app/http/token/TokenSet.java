package app.http.token;

/**
 * A set of tokens held as one header value.
 */
public interface TokenSet {
  TokenSet copy();
  boolean contains(String token);
  String getValue();
}
