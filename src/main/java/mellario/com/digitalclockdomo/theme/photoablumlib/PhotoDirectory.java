/*
 * Holds one folder's image paths in insertion order, the subset currently selected, its display
 * name, a media type that starts as IMAGE, and the path of a cover image.
 */
package mellario.com.digitalclockdomo.theme.photoablumlib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PhotoDirectory {

    public PhotoDirectory(String path) {
        dirPath = path;
    }

    public void addImage(String path) {
        images.add(path);
    }

    String dirPath;
    List<String> images = new ArrayList<>();
    HashSet<String> selectedPaths = new HashSet<>();
    String name;
    MediaType mediaType = MediaType.IMAGE;
    /**
     * Set by the activity to the folder's first scanned image; DirPopupWindow loads it as the
     * cover.
     */
    String path;

    public String getName() {
        return name;
    }

    public List<String> getImages() {
        return images;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public enum MediaType {
        IMAGE, VEDIO, AUDIO
    }
}
