// Stand-in for com.tyczj.extendedcalendarview, which no registry here serves: written from this
// app's callers, not from the library's code.
package com.tyczj.extendedcalendarview;

/**
 * One date of the calendar. month is 0-based, as Calendar.MONTH.
 */
public class Day {
    public final int day;
    public final int month;
    public final int year;

    public Day(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }
}
