/*
 * Holds where a theme's files are found: either a name, path and url, or a local path alone;
 * fields the chosen constructor does not set stay null.
 */
package mellario.com.digitalclockdomo.theme;

public class ThemeResource {

    private String name;
    private String path;
    private String url;
    private String localPath;


    public ThemeResource(String name, String path, String url) {
        this.name = name;
        this.path = path;
        this.url = url;
    }

    public ThemeResource(String localPath) {
        this.localPath = localPath;
    }

    public String getPath() {
        return path;
    }

    public String getLocalPath() {
        return localPath;
    }
}
