/*
 * Puts a reminder event for a product into the user's primary device calendar, dated one month
 * after the product's filter start date. addEventToCalendar checks the app setting and both
 * calendar permissions, finds the primary calendar that its own account owns, inserts an all-day
 * event, and then attaches a reminder keyed by the new event's id. The returned event URI string
 * is what deleteEvents later takes to remove the event. Failures are logged and yield null instead
 * of propagating.
 */
package app.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

import pl.ixtevel.dafi.MainApplication;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.GooglePrimaryCalendar;
import pl.ixtevel.dafi.models.Product;

public class CalendarHelper {

  /**
   * All three conditions must hold: the calendar setting is on in stored settings and both READ
   * and WRITE calendar permissions are granted. Any one missing gives false.
   */
  public static boolean isCalendarSyncAllowed(Context context) {
    return ((MainApplication) context.getApplicationContext()).getStorage().getSettings().isCalendarEnabled() &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Hour and minute are cleared, then 31 days are added, so a filter started on day D gets its
   * event on day D+31. Seconds and milliseconds of the parsed date are kept.
   */
  private static long eventStartMillis(String startDate) {
      Calendar beginTime = new DateTime(startDate)
              .withHourOfDay(0)
              .withMinuteOfHour(0)
              .plusDays(31).toCalendar(java.util.Locale.ENGLISH);

      Logger2.log("Setting event at: " + beginTime.getTime().toString(), "CalendarHelper");

      return beginTime.getTimeInMillis();
  }

    /**
     * Uses the same truncation with 32 days, so the event spans exactly one day after its start.
     */
    private static long eventEndMillis(String startDate) {

        Calendar endTime = new DateTime(startDate)
                .withHourOfDay(0)
                .withMinuteOfHour(0)
                .plusDays(32).toCalendar(java.util.Locale.ENGLISH);

        return endTime.getTimeInMillis();
    }

  /**
   * A null URI is ignored, and any error in deleting is logged and swallowed, so callers never see
   * an exception from here.
   */
  public static void deleteEvents(Uri eventUri, Context context) {
    if (eventUri != null) {
      try {
        Logger2.log("Deleting events: " + eventUri, "CalendarHelper");

        int deleted = context.getContentResolver().delete(eventUri, null, null);

        Logger2.log("Deleted events: " + deleted, "CalendarHelper");
      } catch (Throwable throwable) {
          Logger2.log("Failed to delete events: " + throwable.getLocalizedMessage(), "CalendarHelper");
      }
    }
  }

  /**
   * Returns the URI of the new event row as the content resolver reports it.
   */
  private static Uri insertEvent(long calId, Product product, Context context) {
    TimeZone timeZone = TimeZone.getDefault();

    ContentValues values = new ContentValues();
      values.put(CalendarContract.Events.CALENDAR_ID, calId);
      values.put(CalendarContract.Events.DTSTART, eventStartMillis(product.getFilterStartDate()));
      values.put(CalendarContract.Events.DTEND, eventEndMillis(product.getFilterStartDate()));
      values.put(CalendarContract.Events.ALL_DAY, 1);
      // Title is the localized prefix, then the product name, then the user tag in parentheses,
      // e.g. "prefix Name (tag)".
      values.put(CalendarContract.Events.TITLE, context.getString(R.string.calendar_event_title)+ " " +product.getProductName() + " (" + product.getUserTag() + ")");
      values.put(CalendarContract.Events.DESCRIPTION, context.getString(R.string.low_filter_message));
      values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

    return context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
  }

  @SuppressWarnings({"MissingPermission"})
  public static String addEventToCalendar(Product product, Context context) {
      String eventUriString = null;

      if(CalendarHelper.isCalendarSyncAllowed(context)) {
          try {
              GooglePrimaryCalendar primaryCalendar = CalendarHelper.findPrimaryCalendar(context);

              if (primaryCalendar != null) {
                  Uri uri = CalendarHelper.insertEvent(primaryCalendar.getId(), product, context);
                  if(uri != null){
                      eventUriString = uri.toString();
                  }

                  // Runs even when the insert gave no URI; addReminder returns at once for null.
                  addReminder(eventUriString, context);

                  Logger2.log("Event added: " + eventUriString, "CalendarHelper");
              }
          } catch (Throwable throwable) {
              // A failure after the insert still returns the URI already set, even if the reminder
              // was not added.
              Logger2.warn("Calendar disabled", "CalendarHelper");
          }
      } else {
          Logger2.warn("Missing calendar permission", "CalendarHelper");
      }
      return eventUriString;
  }

  /**
   * Scans every calendar and returns the first one flagged primary whose account name equals its
   * owner account. Returns null when none matches or the query gives no cursor.
   */
  public static GooglePrimaryCalendar findPrimaryCalendar(Context context) {
    String[] projection = new String[] {
        CalendarContract.Calendars._ID,
        CalendarContract.Calendars.IS_PRIMARY,
        CalendarContract.Calendars.ACCOUNT_NAME,
        CalendarContract.Calendars.ACCOUNT_TYPE,
        CalendarContract.Calendars.OWNER_ACCOUNT,
    };

    Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);

    if(cursor == null) {
        return null;
    }

    while (cursor.moveToNext()) {

      long calId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
      boolean isPrimary = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.IS_PRIMARY)) == 1;
      String accountName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
      String ownerAccount = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT));

      if (isPrimary && accountName.equals(ownerAccount)) {
        // The cursor is closed before the early return as well as after the loop.
        cursor.close();
        return new GooglePrimaryCalendar(calId);
      }
    }
    cursor.close();
    return null;
  }

  private static void addReminder(String eventUriString, Context context) {
    if (eventUriString == null) return;

    // the event id is the last path segment of the inserted event's uri
    String[] path = eventUriString.split("/");
    String eventId = path[path.length - 1];

    ContentResolver cr = context.getContentResolver();

      // 1580 + 700 = 2280 minutes, so the alert fires 38 hours before the event start.
      final int REMINDER_IN_MINUTES = 1580 + 700;

    ContentValues values = new ContentValues();
    values.put(CalendarContract.Reminders.MINUTES, REMINDER_IN_MINUTES);
    values.put(CalendarContract.Reminders.EVENT_ID, eventId);
    values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

    //noinspection MissingPermission
    cr.insert(CalendarContract.Reminders.CONTENT_URI, values);

  }
}
