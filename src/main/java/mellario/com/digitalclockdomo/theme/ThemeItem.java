/*
 * Concrete ThemeModel that returns the name and ThemeResource it was given at construction.
 */
package mellario.com.digitalclockdomo.theme;

public class ThemeItem extends ThemeModel {

    private String name;
    private ThemeResource resource;

    public ThemeItem(String name, ThemeResource resource) {
        this.name = name;
        this.resource = resource;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ThemeResource getResource() {
        return resource;
    }
}
