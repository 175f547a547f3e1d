/*
 * These tests check how pay is totalled for a month. The first test goes through the real screens
 * and the month picker dialog. The others build a SalaryPresenter directly on an in-memory Room
 * database and catch the total that it reports through showTotalSalary for March 2026. The rules
 * covered are: per-hour pay is hours less break times the rate, pound rates are converted with
 * SalaryActivity.poundToEuro, and a per-year rate adds a twelfth once per month. They also check
 * that times which do not parse add nothing and that shifts of other months or years are left out.
 */
package com.evberio.myshifts.screens

import android.arch.persistence.room.Room
import android.widget.TextView
import com.evberio.myshifts.R
import com.evberio.myshifts.click
import com.evberio.myshifts.data.AppDatabase
import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.data.job.JobRepository
import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.data.shift.ShiftRepository
import com.evberio.myshifts.dayIntent
import com.evberio.myshifts.launch
import com.evberio.myshifts.pickInDialog
import com.evberio.myshifts.runBackgroundWorkInline
import com.evberio.myshifts.saveJob
import com.evberio.myshifts.saveShift
import com.evberio.myshifts.screens.salary.SalaryActivity
import com.evberio.myshifts.screens.salary.SalaryMvpView
import com.evberio.myshifts.screens.salary.SalaryPresenter
import com.evberio.myshifts.utils.toStringMonth
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SalaryTest {

  @Before
  fun setUp() = runBackgroundWorkInline()

  @Test
  fun showsThisMonthsTotalAndAPreviousMonthPickedInTheDialog() {
    val now = Calendar.getInstance()
    // Working on a clone leaves now unchanged, and Calendar.add turns January into December of the
    // year before.
    val last = (now.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
    // dayIntent takes the month as Calendar.MONTH gives it, which is 0-based.
    fun day(day: Int, month: Calendar) = dayIntent(day, month.get(Calendar.MONTH), month.get(Calendar.YEAR))
    saveJob("Pub", perHour = true, rate = "10", currency = 1)
    saveJob("Oficina", perHour = false, rate = "24000", currency = 0)
    saveShift(day(3, now), "Pub", "10:00", "14:30", "30")
    saveShift(day(4, now), "Oficina", "09:00", "17:00", "0")
    saveShift(day(5, now), "Oficina", "09:00", "17:00", "0")
    // This Pub shift last month lasts one hour with an empty break. This month's Pub share is
    // 2045.61 − 2000 = 45.61 for four hours, so one hour gives 11.40, which is shown as "11.4".
    saveShift(day(3, last), "Pub", "09:00", "10:00", "")

    val salary = launch(SalaryActivity::class.java)
    // 4 hours at 10 pounds, converted, and a twelfth of 24000 once.
    assertEquals("2045.61 €", salary.findViewById<TextView>(R.id.tvSalaryTotal).text.toString())

    salary.click(R.id.etPreviousMonths)
    // The dialog entry is picked by its label, the month name from toStringMonth followed by the
    // year.
    pickInDialog("${last.get(Calendar.MONTH).toStringMonth()} ${last.get(Calendar.YEAR)}")
    assertEquals("11.4 €", salary.findViewById<TextView>(R.id.tvPreviousSalary).text.toString())
  }

  private fun job(name: String, isPerHour: Boolean, rate: Double, currency: Int = 0) =
      Job(name, 0, 0, isPerHour, rate, "", "", currency)

  /**
   * Dates are stored as text of day, Spanish month name and year, and the default falls in the
   * month that marchTotal asks for.
   */
  private fun shift(id: String, job: String, start: String, end: String, breakTime: String = "",
      date: String = "5 Marzo 2026") = Shift(id, job, 0, date, start, end, breakTime, null)

  /** The total that the presenter gives for March 2026. */
  private fun marchTotal(jobs: List<Job>, shifts: List<Shift>): Double {
    // Each call builds a new in-memory database, so no rows carry over between tests.
    val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    val jobRepository = JobRepository(database).apply { jobs.forEach { addJob(it) } }
    val shiftRepository = ShiftRepository(database).apply { shifts.forEach { addShift(it) } }
    // NaN tells a presenter that never reported apart from one that reported 0, which
    // timesThatDoNotParseAddNothing expects.
    var total = Double.NaN
    val presenter = SalaryPresenter(shiftRepository, jobRepository)
    presenter.attachView(object : SalaryMvpView {
      override fun showTotalSalary(totalSalary: Double) {
        total = totalSalary
      }

      // Only the month total matters here, so the previous-month callbacks do nothing.
      override fun setPreviousSalariesDates(previousMonths: MutableList<String>) {}

      override fun showPreviousSalary(totalSalary: Double) {}
    })
    // Day 10 differs from the shifts' day 5, so shifts are matched by month and year, not by exact
    // date.
    presenter.calculateSalaryForMonth(Calendar.getInstance().apply { set(2026, Calendar.MARCH, 10) })
    // The total is read straight after the call, so this relies on the presenter reporting it
    // before calculateSalaryForMonth returns.
    return total
  }

  @Test
  fun perHourJobAddsHoursLessBreakTimesRate() {
    // 09:00 to 17:00 is 8 hours, less 60 minutes gives 7 hours, and 7 × 10 = 70.
    assertEquals(70.0, marchTotal(listOf(job("Bar", true, 10.0)), listOf(shift("1", "Bar", "09:00", "17:00", "60"))), 1e-9)
  }

  @Test
  fun poundRateIsConvertedToEuros() {
    assertEquals(10 * SalaryActivity.poundToEuro,
        marchTotal(listOf(job("Pub", true, 10.0, currency = 1)), listOf(shift("1", "Pub", "09:00", "10:00"))), 1e-9)
  }

  @Test
  fun perYearJobAddsATwelfthOnceHoweverManyShifts() {
    // Three shifts still give 24000 / 12 = 2000, not 6000.
    val shifts = (1..3).map { shift("$it", "Oficina", "09:00", "17:00") }
    assertEquals(2000.0, marchTotal(listOf(job("Oficina", false, 24000.0)), shifts), 1e-9)
  }

  @Test
  fun timesThatDoNotParseAddNothing() {
    // "mañana" is not a time, yet the total is 0 rather than NaN, so the presenter still reports
    // it.
    assertEquals(0.0, marchTotal(listOf(job("Bar", true, 10.0)), listOf(shift("1", "Bar", "mañana", "17:00"))), 1e-9)
  }

  @Test
  fun shiftsOfAnotherMonthOrYearAreNotCounted() {
    val shifts = listOf(
        shift("1", "Bar", "09:00", "10:00"),
        shift("2", "Bar", "09:00", "10:00", date = "5 Abril 2026"),
        shift("3", "Bar", "09:00", "10:00", date = "5 Marzo 2025"))
    // Only shift 1 counts: April 2026 is the wrong month and March 2025 the wrong year, leaving
    // one hour at 10.
    assertEquals(10.0, marchTotal(listOf(job("Bar", true, 10.0)), shifts), 1e-9)
  }
}
