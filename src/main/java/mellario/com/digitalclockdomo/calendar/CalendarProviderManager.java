package mellario.com.digitalclockdomo.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads and writes the app's events in the system calendar through CalendarContract. The events go
 * into a local calendar account of the app's own, made on first use. Calls without the calendar
 * permissions answer -2; a failed query answers null, a failed insert -1.
 */
public class CalendarProviderManager {

    private static final String ACCOUNT_NAME = "LED Clock";
    private static final int NO_PERMISSION = -2;

    private static boolean denied(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The id of the app's calendar, made if it does not exist yet.
     */
    public static long obtainCalendarAccountID(Context context) {
        if (denied(context)) {
            return NO_PERMISSION;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{ACCOUNT_NAME}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri inserted = resolver.insert(uri, values);
        return inserted == null ? -1 : ContentUris.parseId(inserted);
    }

    /**
     * Adds the event with its reminder and answers its id.
     */
    public static long addCalendarEvent(Context context, CalendarEvent event) {
        long calendarId = obtainCalendarAccountID(context);
        if (calendarId < 0) {
            return calendarId;
        }
        ContentValues values = eventValues(event.start, event.end, event.rRule);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.title);
        values.put(CalendarContract.Events.DESCRIPTION, event.description);
        values.put(CalendarContract.Events.EVENT_LOCATION, event.eventLocation);
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri inserted = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        if (inserted == null) {
            return -1;
        }
        long eventId = ContentUris.parseId(inserted);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, event.advanceTime);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return eventId;
    }

    /**
     * The events of the given calendar, or null when the query fails.
     */
    public static List<CalendarEvent> queryAccountEvent(Context context, long calendarId) {
        if (denied(context)) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                        CalendarContract.Events.RRULE},
                CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{String.valueOf(calendarId)}, null);
        if (cursor == null) {
            return null;
        }
        List<CalendarEvent> events = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                CalendarEvent event = new CalendarEvent(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getLong(5), 0, cursor.getString(6));
                event.setId(cursor.getLong(0));
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Moves the event to the new time, description and rule; answers the number of rows changed.
     */
    public static int updateCalendarEventTimeDescRule(Context context, long eventId, long start, long end,
                                                      String description, String rRule) {
        if (denied(context)) {
            return NO_PERMISSION;
        }
        ContentValues values = eventValues(start, end, rRule);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        return context.getContentResolver().update(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), values, null, null);
    }

    /**
     * Deletes the event; answers the number of rows deleted.
     */
    public static int deleteCalendarEvent(Context context, long eventId) {
        if (denied(context)) {
            return NO_PERMISSION;
        }
        return context.getContentResolver().delete(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
    }

    /**
     * A repeating event takes a duration instead of an end (CalendarContract's rule).
     */
    private static ContentValues eventValues(long start, long end, String rRule) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        if (rRule == null) {
            values.put(CalendarContract.Events.DTEND, end);
            values.putNull(CalendarContract.Events.RRULE);
            values.putNull(CalendarContract.Events.DURATION);
        } else {
            values.put(CalendarContract.Events.RRULE, rRule);
            values.put(CalendarContract.Events.DURATION, "P" + (end - start) / 1000 + "S");
            values.putNull(CalendarContract.Events.DTEND);
        }
        return values;
    }
}
