/*
 * An EventBus message that tells EventFragment to reload: REFRESH_BY_DAY carries the day string
 * its queries switch to, while any other index re-queries the current day.
 */
package mellario.com.digitalclockdomo.timemanage;

/**
 * 刷新事件
 */

public class RefreshEvent {

    public static final int REFRESH_BY_DAY = 1;
    public static final int REFRESH_BY_RESULT = 2;


    private String day;
    private int refreshIndex;

    public RefreshEvent(int refreshIndex, String day) {
        this.refreshIndex = refreshIndex;
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public int getRefreshIndex() {
        return refreshIndex;
    }

    @Override
    public String toString() {
        return "RefreshEvent{" +
                "refreshIndex=" + refreshIndex +
                ", day='" + day + '\'' +
                '}';
    }
}
