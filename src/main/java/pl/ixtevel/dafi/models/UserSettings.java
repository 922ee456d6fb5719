/*
 * Holds the user's push, calendar and daily litres choices as Jackson reads and writes them in
 * JSON.
 */
package pl.ixtevel.dafi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserSettings {

    @JsonProperty("push")
    private boolean push;

    @JsonProperty("calendar")
    private boolean calendar;

    @JsonProperty("day_liters")
    private int dayLiters;

    /**
     * Jackson calls this constructor and then sets only the keys present, so a missing "push" or
     * "calendar" stays true and "day_liters" stays 0.
     */
    public UserSettings() {
        push = true;
        calendar = true;
        dayLiters = 0;
    }

    public int getDayLiters() {
        return dayLiters;
    }

    public boolean isCalendarEnabled() {
        return calendar;
    }

    public boolean isPushEnabled() {
        return push;
    }

    public void setCalendar(final boolean calendar) {
        this.calendar = calendar;
    }

    public void setDayLiters(final int dayLiters) {
        this.dayLiters = dayLiters;
    }

    public void setPush(final boolean push) {
        this.push = push;
    }
}
