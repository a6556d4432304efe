/*
 * Describes one alarm as a LitePal DataSupport record that is also Parcelable for passing between
 * Android components. The time field holds a count of minutes, which getHour and getMinute split
 * into clock parts. The full constructor builds a new alarm that starts switched on, and copy
 * overwrites settings from another item. writeToParcel and the private Parcel constructor move
 * every field through a Parcel in one shared order.
 */
package mellario.com.digitalclockdomo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class AlarmItem extends DataSupport implements Parcelable {
    /**
     * Minutes counted as a single int; getHour and getMinute derive the clock parts from it.
     */
    private int time; // 定时的时间
    private String tag = "";//闹钟状态：例如：距闹钟还有12小时13分
    private String repeatDay = "";//重复日期
    private String ringTonePath = "";//铃声名字
    private boolean isNoticeLater;//是否 明天也提醒
    private boolean isAlarmOn;//是否开启
    private int alarmId; // id
    private boolean isVibrator;//是否 震动
    private int icon;//图标
    private String alarmTitle = "";//描述
    private int alarmType;//闹钟类型

    public AlarmItem() {
    }

    /**
     * Sets only the id; strings keep their empty defaults and the flags stay false.
     */
    public AlarmItem(int id) {
        this.alarmId = id;
    }

    /**
     * The ringtone name is stored in ringTonePath and isAlarmOn is forced to true; alarmId is left
     * at 0.
     */
    public AlarmItem(int time, String repeatDay, String tag, String ringToneName,
                     boolean isNoticeLater,boolean isVibrator,int icon,String alarmTitle,int alarmType) {
        this.time = time;
        this.tag = tag;
        this.repeatDay = repeatDay;
        this.ringTonePath = ringToneName;
        this.isNoticeLater = isNoticeLater;
        this.isAlarmOn = true;
        this.isVibrator = isVibrator;
        this.icon = icon;
        this.alarmTitle = alarmTitle;
        this.alarmType = alarmType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setRingTonePath(String ringTonePath) {
        this.ringTonePath = ringTonePath;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public boolean isVibrator() {
        return isVibrator;
    }

    public void setVibrator(boolean vibrator) {
        isVibrator = vibrator;
    }

    public void setTag(String mTag) {
        this.tag = mTag;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setNoticeLater(boolean noticeLater) {
        isNoticeLater = noticeLater;
    }

    public String getRingTonePath() {
        return ringTonePath;
    }

    public String getTag() {
        return tag;
    }

    public String getRepeatDay() {
        return repeatDay;
    }

    public int getTime() {
        return time;
    }

    /**
     * Integer division gives whole hours, e.g. 450 / 60 = 7, and getMinute takes the remainder 450
     * % 60 = 30.
     */
    public int getHour() {
        return time / 60;
    }

    public int getMinute() {
        return time % 60;
    }

    /**
     * Same value as getAlarmId; both return alarmId.
     */
    public int getId() {
        return alarmId;
    }

    public boolean isNoticeLater() {
        return isNoticeLater;
    }

    public boolean isAlarmOn() {
        return isAlarmOn;
    }

    public void setAlarmOn(boolean alarmOn) {
        isAlarmOn = alarmOn;
    }

    @Override
    public String toString() {
        // Lists only the scheduling fields; vibrator, icon, title and type are left out.
        return " time = " + time +
                " tag = " + tag +
                " repeatDay = " + repeatDay +
                " ringTonePath = " + ringTonePath +
                " isNoticeLater = " + isNoticeLater +
                " isAlarmOn = " + isAlarmOn +
                " alarmId = " + alarmId;
    }

    public void setRepeatDay(String repeatDay) {
        this.repeatDay = repeatDay;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Parcelable factory that rebuilds items through the private Parcel constructor.
     */
    public static Creator<AlarmItem> CREATOR = new Creator<AlarmItem>() {

        @Override
        public AlarmItem createFromParcel(Parcel source) {
            return new AlarmItem(source);
        }

        @Override
        public AlarmItem[] newArray(int size) {
            return new AlarmItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in this order and must be read back in the same order; booleans go
        // out as 1 or 0 because the Parcel calls used here take ints.
        parcel.writeInt(alarmId);
        parcel.writeInt(time);
        parcel.writeString(tag);
        parcel.writeString(repeatDay);
        parcel.writeString(ringTonePath);
        parcel.writeInt(isNoticeLater ? 1 : 0);
        parcel.writeInt(isAlarmOn ? 1 : 0);
        parcel.writeInt(isVibrator?1:0);
        parcel.writeString(alarmTitle);
        parcel.writeInt(icon);
        parcel.writeInt(alarmType);
    }

    private AlarmItem(Parcel parcel) {
        this.alarmId = parcel.readInt();
        this.time = parcel.readInt();
        this.tag = parcel.readString();
        this.repeatDay = parcel.readString();
        this.ringTonePath = parcel.readString();
        // Any value other than 1 reads back as false.
        this.isNoticeLater = parcel.readInt() == 1;
        this.isAlarmOn = parcel.readInt() == 1;
        this.isVibrator = parcel.readInt() == 1;
        this.alarmTitle = parcel.readString();
        this.icon = parcel.readInt();
        this.alarmType = parcel.readInt();
    }

    /**
     * Copies all settings but not alarmId, so the target keeps its own id.
     */
    public void copy(AlarmItem data) {
        this.time = data.time;
        this.tag = data.tag;
        this.repeatDay = data.repeatDay;
        this.ringTonePath = data.ringTonePath;
        this.isNoticeLater = data.isNoticeLater();
        this.isAlarmOn = data.isAlarmOn;
        this.isVibrator = data.isVibrator;
        this.alarmTitle = data.alarmTitle;
        this.icon = data.icon;
        this.alarmType = data.alarmType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getAlarmTitle() {
        return alarmTitle;
    }

    public void setAlarmTitle(String alarmTitle) {
        this.alarmTitle = alarmTitle;
    }
}
