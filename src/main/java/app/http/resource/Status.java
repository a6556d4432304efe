package app.http.resource;

/**
 * The status line of an HTTP response.
 */
public interface Status {
  String getHttpStatusMessage();
}
