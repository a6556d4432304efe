/*
 * An EventBus message carrying a sort column index and a direction for EventFragment. It maps
 * SORT_BY_TIME and SORT_BY_NAME to the time and title columns, and any other index, including
 * SORT_BY_PRIORITY, to priorityIndex.
 */
package mellario.com.digitalclockdomo.timemanage;

class SortEvent {

    public static final int SORT_BY_PRIORITY = 0;
    public static final int SORT_BY_TIME = 1;
    public static final int SORT_BY_NAME = 2;


    private int sortIndex;
    private boolean isAsc;

    public SortEvent(int sortIndex, boolean isAsc) {
        this.sortIndex = sortIndex;
        this.isAsc = isAsc;
    }


    public int getSortIndex() {
        return sortIndex;
    }

    public boolean isAsc() {
        return isAsc;
    }

    @Override
    public String toString() {
        return "SortEvent{" +
                "sortIndex=" + sortIndex +
                '}';
    }

}
