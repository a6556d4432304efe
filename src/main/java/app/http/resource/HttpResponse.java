/*
 * Extends the header store with a status message that stays null until setHttpStatusMessage stores
 * one.
 */
package app.http.resource;

public class HttpResponse extends HttpMessage implements MutableStatus {
  private String httpStatusMessage;

  @Override
  public String getHttpStatusMessage() {
    return httpStatusMessage;
  }

  @Override
  public void setHttpStatus(short httpStatus) {
  }

  @Override
  public void setHttpStatusMessage(String httpStatusMessage) {
    this.httpStatusMessage = httpStatusMessage;
  }
}
