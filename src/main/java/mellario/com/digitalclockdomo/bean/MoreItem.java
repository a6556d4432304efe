/*
 * Holds one menu entry: an index, an icon resource id, Chinese and English titles and the class
 * name of the activity to open. Instances are saved through LitePal's DataSupport base and passed
 * between components as a Parcelable.
 */
package mellario.com.digitalclockdomo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 更多模块item
 */
public class MoreItem extends DataSupport implements Parcelable {

    private int index;
    private int iconId;

    /**
     * The id comes from the LitePal base object and is not written to the parcel, so a copy
     * rebuilt from a Parcel does not carry it.
     */
    public long getId(){
        return getBaseObjId();
    }

    private String zhTitle;
    private String enTitle;
    private String targetActivityClass;

    public MoreItem() {
    }

    public MoreItem(int index, int iconId, String zhTitle, String enTitle, String targetActivityClass) {
        this.index = index;
        this.iconId = iconId;
        this.zhTitle = zhTitle;
        this.enTitle = enTitle;
        this.targetActivityClass = targetActivityClass;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; if one method changes, the
     * other must change the same way.
     */
    protected MoreItem(Parcel in) {
        index = in.readInt();
        iconId = in.readInt();
        zhTitle = in.readString();
        enTitle = in.readString();
        targetActivityClass = in.readString();
    }

    public static final Creator<MoreItem> CREATOR = new Creator<MoreItem>() {
        @Override
        public MoreItem createFromParcel(Parcel in) {
            return new MoreItem(in);
        }

        @Override
        public MoreItem[] newArray(int size) {
            return new MoreItem[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getZhTitle() {
        return zhTitle;
    }

    public void setZhTitle(String zhTitle) {
        this.zhTitle = zhTitle;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public String getTargetActivityClass() {
        return targetActivityClass;
    }

    public void setTargetActivityClass(String targetActivityClass) {
        this.targetActivityClass = targetActivityClass;
    }

    @Override
    public String toString() {
        return "MoreItem{" +
                "index=" + index +
                ", iconId=" + iconId +
                ", zhTitle='" + zhTitle + '\'' +
                ", enTitle='" + enTitle + '\'' +
                ", targetActivityClass='" + targetActivityClass + '\'' +
                '}';
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the five data fields; the field order here defines the layout that the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(iconId);
        dest.writeString(zhTitle);
        dest.writeString(enTitle);
        dest.writeString(targetActivityClass);
    }
}
