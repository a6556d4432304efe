package mellario.com.digitalclockdomo.bean;

/**
 * One way of turning a ringing alarm off, as the list of them shows it: icon, name and what it
 * asks of the user.
 */
public class AlarmOffInfo {
    private int mIcon;
    private String mName;
    private String mDetail;

    public int getmIcon() {
        return mIcon;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDetail() {
        return mDetail;
    }

    public void setmDetail(String mDetail) {
        this.mDetail = mDetail;
    }
}
