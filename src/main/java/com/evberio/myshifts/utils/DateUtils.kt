/*
 * Date helpers that turn a year-month-day list into a Julian day number, give a calendar 28 days
 * before now, and measure the gap between two dates in hours.
 */
package com.evberio.myshifts.utils

import java.util.Calendar
import java.util.Date

open class DateUtils {

    // Adopción del calendario gregoriano: 15/10/1582
    var JGREG = 15 + 31 * (10 + 12 * 1582)
    var HALFSECOND = 0.5

    /**
     * Convierte una fecha [año, mes, día] en su número de día juliano.
     */
    fun ymdToJulian(ymd: List<Int>): Double {
        val year = ymd[0]
        val month = ymd[1]
        val day = ymd[2]

        var julianYear = year
        if (year < 0) julianYear++
        var julianMonth = month
        // January and February count as months 13 and 14 of the prior year. For example, [2000, 1,
        // 1] becomes year 1999, month 14, and the method returns 2451545.
        if (month > 2) {
            julianMonth++
        } else {
            julianYear--
            julianMonth += 13
        }

        var julian =
            Math.floor(365.25 * julianYear) + Math.floor(30.6001 * julianMonth) + day.toDouble() + 1720995.0

        if (day + 31 * (month + 12 * year) >= JGREG) {
            val ja = (0.01 * julianYear).toInt()
            julian += 2 - ja + 0.25 * ja
        }

        return Math.floor(julian)
    }

    fun minus4weeks(): Calendar {
        val noOfDays = -28
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, noOfDays)
        return calendar
    }

    fun differenceBetweenTwoDates(startDate: Date, finishDate: Date): Double {
        // Integer division truncates to whole minutes before the conversion to hours.
        val MILLI_TO_MIN = 1000 * 60
        return ((startDate.time - finishDate.time) / MILLI_TO_MIN * minutesToHours).roundToTwoDecimals()
    }
}
