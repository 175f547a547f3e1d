/*
 * Robolectric tests for the calendar screen. Tapping a day cell must start DayActivity with that
 * day and the current month and year as extras, and the two buttons must start the jobs and salary
 * screens.
 */
package com.evberio.myshifts.screens

import android.widget.GridView
import com.evberio.myshifts.R
import com.evberio.myshifts.click
import com.evberio.myshifts.launch
import com.evberio.myshifts.screens.calendar.CalendarActivity
import com.evberio.myshifts.screens.day.DayActivity
import com.evberio.myshifts.screens.jobs.JobsActivity
import com.evberio.myshifts.screens.salary.SalaryActivity
import com.tyczj.extendedcalendarview.Day
import com.tyczj.extendedcalendarview.ExtendedCalendarView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

  @Test
  fun tappingADayOpensTheDayScreenForThatDate() {
    val calendar = launch(CalendarActivity::class.java)
    // Child 1 of the calendar view is taken to be the day grid, as the calendarMarks helper also
    // assumes.
    val grid = calendar.findViewById<ExtendedCalendarView>(R.id.calendarView).getChildAt(1) as GridView
    // Null items are skipped by the safe cast. first throws NoSuchElementException if no cell
    // holds day 12.
    val position = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as Day?)?.day == 12 }

    // performItemClick runs the grid's item listener exactly as a tap would.
    grid.performItemClick(grid.adapter.getView(position, null, grid), position, position.toLong())

    // nextStartedActivity returns the intent the screen started and consumes it.
    val opened = shadowOf(calendar).nextStartedActivity
    val now = Calendar.getInstance()
    assertEquals(DayActivity::class.java.name, opened.component!!.className)
    assertEquals(12, opened.getIntExtra(DayActivity.ARG_DAY, 0))
    // The month is 0-based, as in Calendar.MONTH, which is how DayActivity reads it.
    assertEquals(now.get(Calendar.MONTH), opened.getIntExtra(DayActivity.ARG_MONTH, -1))
    assertEquals(now.get(Calendar.YEAR), opened.getIntExtra(DayActivity.ARG_YEAR, 0))
  }

  @Test
  fun buttonsOpenJobsAndSalary() {
    val calendar = launch(CalendarActivity::class.java)

    calendar.click(R.id.btnMisTrabajos)
    assertEquals(JobsActivity::class.java.name, shadowOf(calendar).nextStartedActivity.component!!.className)
    // The first intent was already consumed, so this reads the second start.
    calendar.click(R.id.btnMiSalario)
    assertEquals(SalaryActivity::class.java.name, shadowOf(calendar).nextStartedActivity.component!!.className)
  }
}
