/*
 * Holds only the numeric id of a Google primary calendar.
 */
package pl.ixtevel.dafi.models

class GooglePrimaryCalendar(val id: Long)
