package app.http.resource;

/**
 * Read-only view of the descriptor. Changing it goes through WritableResource.
 */
public interface ReadableResource extends Resource {
  /** Returns the HTTP resource descriptor. */
  String getResourceDescriptor();
}
