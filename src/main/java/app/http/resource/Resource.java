package app.http.resource;

/**
 * Marks an HTTP resource.
 */
public interface Resource {
}
