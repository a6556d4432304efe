/*
 * Holds one schedule entry (reminder time, priority, completion and alarm state, title, content
 * and a day string) as a LitePal record through DataSupport, which can also be passed between
 * Android components as a Parcelable. The adapter reads and writes these fields through the
 * getters and setters, saves or deletes the record through DataSupport, and uses getId as the key
 * for its reminder. The parcel constructor must read the fields in the same order writeToParcel
 * writes them.
 */
package mellario.com.digitalclockdomo.timemanage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * time manage for each item
 */

public class TimeManageItem extends DataSupport implements Parcelable {

    /**
     * Rebuilds items through the parcel constructor; newArray only allocates the array.
     */
    public static final Parcelable.Creator<TimeManageItem> CREATOR = new Parcelable.Creator<TimeManageItem>() {

        @Override
        public TimeManageItem createFromParcel(Parcel source) {
            return new TimeManageItem(source);
        }

        @Override
        public TimeManageItem[] newArray(int size) {
            return new TimeManageItem[size];
        }
    };
    /**
     * Completion uses 10 and 11, so an item built with the no-arg constructor starts at 0, which
     * is neither value.
     */
    public static final int STATUS_COMPLETED = 10;
    public static final int STATUS_NONE = 11;
    /**
     * Priorities run 1 to 4 from normal to high; the adapter gives a distinct icon only to 2, 3
     * and 4.
     */
    public static final int NORMAL_PRIORITY_INDEX = 1;
    public static final int LOW_PRIORITY_INDEX = 2;
    public static final int MIDDLE_PRIORITY_INDEX = 3;
    public static final int HIGH_PRIORITY_INDEX = 4;
    /**
     * Only ALARM_ADD makes the adapter show the alarm icon and time.
     */
    public static final int ALARM_ADD = 1;
    public static final int ALARM_NONE = 0;
    private long time;//the remindered time
    private int priorityIndex;
    private int completeStatus;
    private int alarmStatus;
    private String title;
    private String content;
    private String dayString;

    public TimeManageItem() {
    }

    /**
     * Sets every stored field; the database id is not set here.
     */
    public TimeManageItem(long time, int priorityIndex, String title, String content, int completeStatus, int alarmStatus, String dayString) {
        super();
        this.time = time;
        this.priorityIndex = priorityIndex;
        this.title = title;
        this.content = content;
        this.completeStatus = completeStatus;
        this.alarmStatus = alarmStatus;
        this.dayString = dayString;
    }

    /**
     * Reads in the order writeToParcel writes: the long time, three ints (priority, completion,
     * alarm), then title, content and dayString; changing one side alone shifts every later field.
     * The database id is not in the parcel.
     */
    protected TimeManageItem(Parcel in) {
        this.time = in.readLong();
        this.priorityIndex = in.readInt();
        this.completeStatus = in.readInt();
        this.alarmStatus = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.dayString = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public int getCompleted() {
        return completeStatus;
    }

    public String getContent() {
        return content;
    }

    public String getDayString() {
        return dayString;
    }

    /**
     * Returns the id LitePal keeps for the saved row; the adapter turns it into the reminder's
     * intent action.
     */
    public long getId() {
        return getBaseObjId();
    }

    public int getPriorityIndex() {
        return priorityIndex;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    /**
     * Writes completeStatus; the adapter only ever passes STATUS_COMPLETED or STATUS_NONE.
     */
    public void setCompleted(int completed) {
        this.completeStatus = completed;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public void setPriorityIndex(int priorityIndex) {
        this.priorityIndex = priorityIndex;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TimeManageItem{" + "time=" + time + ", priorityIndex=" + priorityIndex + ", completeStatus=" + completeStatus + ", alarmStatus=" + alarmStatus + ", title='" + title + '\'' + ", content='" + content + '\'' + ", dayString='" + dayString + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is what the parcel constructor reads back.
        dest.writeLong(this.time);
        dest.writeInt(this.priorityIndex);
        dest.writeInt(this.completeStatus);
        dest.writeInt(this.alarmStatus);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.dayString);
    }
}
