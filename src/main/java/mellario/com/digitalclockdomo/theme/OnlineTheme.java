/*
 * Holds one downloadable background read from an imglist list file. Only the id and the background
 * image come back out, through getName and getResource. The title, file name, size, upload date
 * and free flag are kept exactly as the constructor receives them.
 */
package mellario.com.digitalclockdomo.theme;

public class OnlineTheme extends ThemeModel {
    private String id;
    private String title;
    private String fileName;
    private String uploadDate;
    private String fileSize;
    private String free;

    private ThemeResource backgroundImage;

    public OnlineTheme(String id,String title,String fileName,String fileSize,String uploadDate,String free,ThemeResource backgroundImage){
        this.backgroundImage=backgroundImage;

        this.id=id;
        this.title=title;
        this.fileName=fileName;
        this.fileSize=fileSize;
        this.uploadDate=uploadDate;
        this.free=free;
    }

    @Override
    public String getName() {
        return id;
    }

    @Override
    public ThemeResource getResource() {
        return backgroundImage;
    }

}
