package app.http.resource;

/**
 * Adds the setter. A null descriptor is rejected with IllegalArgumentException.
 */
public interface WritableResource extends HttpEntity, ReadableResource {
  /**
   * Set the HTTP resource descriptor.
   *
   * @param resourceDescriptor may be an arbitrary string, and must not be null.
   * @throws IllegalArgumentException if resourceDescriptor is null.
   */
  void setResourceDescriptor(String resourceDescriptor);
}
