/*
 * Stand-in for the device's calendar provider (authority CalendarContract.AUTHORITY), which
 * Robolectric lacks. It serves the calendars, events and reminders URIs that app.util.CalendarHelper
 * uses, keeps its rows in memory and holds one primary calendar whose ACCOUNT_NAME equals its
 * OWNER_ACCOUNT. Register it with Robolectric.setupContentProvider(CalendarStandIn.class,
 * CalendarContract.AUTHORITY).
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps calendars, events and reminders as in-memory rows keyed by a calendar uri's first path
 * segment, with one primary calendar seeded in onCreate; query, insert and delete resolve tables
 * through rows() and filter through matches(), which also honours a trailing id.
 */
public class CalendarStandIn extends ContentProvider {

    /** The account of the primary calendar, both its ACCOUNT_NAME and its OWNER_ACCOUNT. */
    public static final String ACCOUNT = "owner@calendar.example";

    /** One selection term: column = ? (or a quoted or numeric literal); terms may be joined by AND. */
    private static final Pattern TERM = Pattern.compile("\\(?\\s*(\\w+)\\s*=\\s*(\\?|'[^']*'|-?\\d+)\\s*\\)?");

    private final Map<String, Uri> contentUris = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        contentUris.put("calendars", CalendarContract.Calendars.CONTENT_URI);
        contentUris.put("events", CalendarContract.Events.CONTENT_URI);
        contentUris.put("reminders", CalendarContract.Reminders.CONTENT_URI);
        for (String table : contentUris.keySet()) {
            tables.put(table, new ArrayList<>());
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.IS_PRIMARY, 1);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google");
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Stand-in calendar");
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        return true;
    }

    /** Rows of the uri's table (only the uri's row when it ends in an id) that match the selection. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        // sortOrder is ignored, so rows come back in insertion order, unlike the platform
        // provider, which sorts by it.
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : rows(uri)) {
            if (matches(row, uri, selection, selectionArgs)) {
                rows.add(row);
            }
        }
        String[] columns = projection;
        // With a null projection only _ID and the columns that matched rows hold appear, whereas
        // the platform provider returns every column of its table.
        if (columns == null) {
            Set<String> all = new LinkedHashSet<>();
            all.add(BaseColumns._ID);
            for (Map<String, Object> row : rows) {
                all.addAll(row.keySet());
            }
            columns = all.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Stores the values under a new _id and answers the table's content uri ending in that id. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Insert into a table uri, not " + uri);
        }
        String table = uri.getPathSegments().get(0);
        List<Map<String, Object>> rows = rows(uri);
        // Events are not checked for DTSTART or EVENT_TIMEZONE, which the platform provider
        // requires.
        if (table.equals("events")) {
            requireRow("calendars", values.get(CalendarContract.Events.CALENDAR_ID));
        } else if (table.equals("reminders")) {
            requireRow("events", values.get(CalendarContract.Reminders.EVENT_ID));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        long id = nextId++;
        row.put(BaseColumns._ID, id);
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        rows.add(row);
        return ContentUris.withAppendedId(contentUris.get(table), id);
    }

    /** Deletes the uri's row, or the table's rows matching the selection; an event takes its reminders along. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Iterator<Map<String, Object>> it = rows(uri).iterator(); it.hasNext(); ) {
            Map<String, Object> row = it.next();
            if (matches(row, uri, selection, selectionArgs)) {
                it.remove();
                deleted++;
                if (uri.getPathSegments().get(0).equals("events")) {
                    tables.get("reminders").removeIf(reminder -> String.valueOf(row.get(BaseColumns._ID))
                            .equals(String.valueOf(reminder.get(CalendarContract.Reminders.EVENT_ID))));
                }
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, while the platform provider updates matching rows.
        throw new UnsupportedOperationException("CalendarHelper updates nothing");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private List<Map<String, Object>> rows(Uri uri) {
        List<String> segments = uri.getPathSegments();
        List<Map<String, Object>> rows = segments.isEmpty() ? null : tables.get(segments.get(0));
        if (!CalendarContract.AUTHORITY.equals(uri.getAuthority()) || rows == null || segments.size() > 2) {
            throw new IllegalArgumentException("Unknown calendar uri " + uri);
        }
        return rows;
    }

    private void requireRow(String table, Object id) {
        for (Map<String, Object> row : tables.get(table)) {
            if (String.valueOf(row.get(BaseColumns._ID)).equals(String.valueOf(id))) {
                return;
            }
        }
        throw new IllegalArgumentException("No row " + id + " in " + table);
    }

    /** True when the row has the uri's id (if any) and every "column = value" term of the selection. */
    private static boolean matches(Map<String, Object> row, Uri uri, String selection, String[] selectionArgs) {
        if (uri.getPathSegments().size() == 2
                && !uri.getLastPathSegment().equals(String.valueOf(row.get(BaseColumns._ID)))) {
            return false;
        }
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        int arg = 0;
        // Only column = value terms joined by AND are understood; OR, LIKE and other SQL the
        // platform provider accepts throw here.
        for (String term : selection.trim().split("(?i)\\s+AND\\s+")) {
            Matcher m = TERM.matcher(term.trim());
            if (!m.matches()) {
                throw new IllegalArgumentException("Unsupported selection " + selection);
            }
            String value = m.group(2).equals("?") ? selectionArgs[arg++] : m.group(2).replace("'", "");
            if (!value.equals(String.valueOf(row.get(m.group(1))))) {
                return false;
            }
        }
        return true;
    }
}
