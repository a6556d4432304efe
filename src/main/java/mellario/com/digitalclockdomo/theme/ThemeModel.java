/*
 * Abstract theme entry exposing a name and its ThemeResource.
 */
package mellario.com.digitalclockdomo.theme;

public abstract class ThemeModel {
    public abstract String getName();

    public abstract ThemeResource getResource();
}
