/*
 * Adds to HttpMessage's header store a resource descriptor that starts as "*" and can be replaced,
 * but never with null.
 */
package app.http.resource;

public class DefaultResource extends HttpMessage implements WritableResource {
  private String resourceDescriptor;

  public DefaultResource() {
    super();
    resourceDescriptor = "*";
  }

  @Override
  public String getResourceDescriptor() {
    return resourceDescriptor;
  }

  @Override
  public void setResourceDescriptor(String resourceDescriptor) {
    // This check is the only way in, so getResourceDescriptor never returns null.
    if (resourceDescriptor == null) {
      throw new IllegalArgumentException("http resource descriptor must not be null");
    }
    this.resourceDescriptor = resourceDescriptor;
  }
}
