/*
 * Declares setters for a status code and a status message, on top of HttpEntity and Status.
 */
package app.http.resource;

public interface MutableStatus extends HttpEntity, Status {
  void setHttpStatus(short httpStatus);
  void setHttpStatusMessage(String httpStatusMessage);
}
