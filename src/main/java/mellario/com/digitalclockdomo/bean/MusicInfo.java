/*
 * Mutable holder for a music entry's integer id, title and URI string plus a chosen flag, each
 * read and written through plain getters and setters.
 */
package mellario.com.digitalclockdomo.bean;

public class MusicInfo {
    private int mId;
    private String mTitle;
    private String mUri;
    /**
     * Starts false; only setHasChoosen changes it.
     */
    private boolean hasChoosen;

    public int getmId() {
        return mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmUri(String mUri) {
        this.mUri = mUri;
    }

    public String getmUri() {
        return mUri;
    }

    public boolean isHasChoosen() {
        return hasChoosen;
    }

    public void setHasChoosen(boolean hasChoosen) {
        this.hasChoosen = hasChoosen;
    }
}
