/*
 * A header store plus a content array. Names are kept in a TreeMap ordered without regard to case,
 * so every lookup, add and containment check ignores case.
 */
package app.http.resource;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HttpMessage implements HttpEntity {
  private TreeMap<String, String> headers;
  private byte[] content;

  public HttpMessage() {
    // With CASE_INSENSITIVE_ORDER, "Host" and "host" are one key; a later put replaces the value
    // but keeps the name spelling stored first.
    this.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  }

  @Override
  public Iterator<String> headerNames() {
    // The unmodifiable view stops callers from removing headers through the iterator; names come
    // back in case-insensitive sorted order.
    return Collections.unmodifiableSet(headers.keySet()).iterator();
  }

  @Override
  public void addHeader(String name, String value) {
    headers.put(name, value);
  }

  @Override
  public boolean containsHeader(String name) {
    return headers.containsKey(name);
  }

  @Override
  public String getHeader(String name) {
    String value = headers.get(name);
    // A missing header and an empty value both come back as "", so use containsHeader to tell them
    // apart.
    if (value == null) {
      return "";
    }
    return value;
  }

  @Override
  public byte[] getContent() {
    return content;
  }
}
