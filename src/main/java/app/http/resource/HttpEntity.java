package app.http.resource;

import java.util.Iterator;

/**
 * An HTTP message: its headers and its content.
 */
public interface HttpEntity {
  Iterator<String> headerNames();
  void addHeader(String name, String value);
  boolean containsHeader(String name);
  String getHeader(String name);
  byte[] getContent();
}
