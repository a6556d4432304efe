package mellario.com.digitalclockdomo.calendar;

/**
 * An event of the system calendar as the alarm list mirrors its alarms there: title, description,
 * location, start and end in epoch milliseconds, a reminder so many minutes ahead and an optional
 * RFC 5545 recurrence rule (null for a one-time event).
 */
public class CalendarEvent {
    private long id;
    final String title;
    final String description;
    final String eventLocation;
    final long start;
    final long end;
    final int advanceTime;
    final String rRule;

    public CalendarEvent(String title, String description, String eventLocation, long start, long end,
                         int advanceTime, String rRule) {
        this.title = title;
        this.description = description;
        this.eventLocation = eventLocation;
        this.start = start;
        this.end = end;
        this.advanceTime = advanceTime;
        this.rRule = rRule;
    }

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }
}
