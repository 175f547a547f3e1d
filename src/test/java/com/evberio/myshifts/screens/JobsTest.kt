/*
 * These Robolectric tests drive the job screens end to end through shared helpers, and each test
 * starts from a fresh run of setUp. saveJob fills in and submits the job form and returns that
 * form activity. launch starts a screen, and row takes one item view of a RecyclerView. The tests
 * check that a saved job is listed in its colour and reopens with its values, that saving again
 * replaces the job, that a name already used is refused, and that deleting a job removes its
 * shifts.
 */
package com.evberio.myshifts.screens

import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.evberio.myshifts.R
import com.evberio.myshifts.click
import com.evberio.myshifts.calendarMarks
import com.evberio.myshifts.dayThisMonth
import com.evberio.myshifts.launch
import com.evberio.myshifts.launchStarted
import com.evberio.myshifts.row
import com.evberio.myshifts.runBackgroundWorkInline
import com.evberio.myshifts.saveJob
import com.evberio.myshifts.saveShift
import com.evberio.myshifts.screens.day.DayActivity
import com.evberio.myshifts.screens.jobs.JobsActivity
import com.evberio.myshifts.screens.jobs.detail.JobDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class JobsTest {

  @Before
  fun setUp() = runBackgroundWorkInline()

  private fun listedJobs(jobs: JobsActivity) = jobs.findViewById<RecyclerView>(R.id.rvJobs)

  /**
   * This needs at least one saved job, because it clicks row 0 and then returns the detail
   * activity that this click started.
   */
  private fun reopenFirstJob(): JobDetailActivity {
    val jobs = launch(JobsActivity::class.java)
    listedJobs(jobs).row(0).performClick()
    return launchStarted(jobs, JobDetailActivity::class.java)
  }

  @Test
  fun jobSavedInFormIsListedWithItsColourAndReopensWithItsValues() {
    // isFinishing being true means the form accepted the job and closed itself. colorPosition 2 is
    // an index into the job_colors array read below.
    assertTrue(saveJob("Bar", perHour = true, rate = "9.5", currency = 1, colorPosition = 2).isFinishing)

    val jobs = launch(JobsActivity::class.java)
    val row = listedJobs(jobs).row(0)
    assertEquals("Bar", row.findViewById<TextView>(R.id.tvJobName).text.toString())
    val colors = jobs.resources.obtainTypedArray(R.array.job_colors)
    // getColor falls back to 0 if entry 2 is missing, so the check only holds when the array has a
    // third colour.
    assertEquals(colors.getColor(2, 0), (row.findViewById<View>(R.id.colorView).background as ColorDrawable).color)

    val form = reopenFirstJob()
    assertEquals("Bar", form.findViewById<EditText>(R.id.etName).text.toString())
    assertEquals("9.5", form.findViewById<EditText>(R.id.etRate).text.toString())
    assertEquals(2, form.findViewById<Spinner>(R.id.spColor).selectedItemPosition)
    // The job was saved with perHour true, and the form shows this as pay type position 0.
    assertEquals(0, form.findViewById<Spinner>(R.id.spPayType).selectedItemPosition)
    assertEquals(1, form.findViewById<Spinner>(R.id.spCurrency).selectedItemPosition)

    // Saving the reopened job replaces it.
    form.findViewById<EditText>(R.id.etRate).setText("12")
    form.click(R.id.btnSave)
    assertTrue(form.isFinishing)
    // A count of 1 shows that the save replaced the reopened job instead of adding a second row.
    assertEquals(1, listedJobs(launch(JobsActivity::class.java)).adapter!!.itemCount)
    // The typed "12" reopens as "12.0", so the form shows the rate in its numeric form, not the
    // text as typed.
    assertEquals("12.0", reopenFirstJob().findViewById<EditText>(R.id.etRate).text.toString())
  }

  @Test
  fun nameAlreadyUsedIsRefused() {
    saveJob("Bar", perHour = true, rate = "10", currency = 0)

    // Only the name matches the first job, so the refusal depends on the name alone.
    val form = saveJob("Bar", perHour = false, rate = "20000", currency = 0)

    // The form stays open when it is refused.
    assertFalse(form.isFinishing)
    assertEquals(form.getString(R.string.job_exists), ShadowToast.getTextOfLatestToast())
    assertEquals(1, listedJobs(launch(JobsActivity::class.java)).adapter!!.itemCount)
  }

  @Test
  fun deletingJobDeletesItsShifts() {
    saveJob("Bar", perHour = true, rate = "10", currency = 0)
    saveShift(dayThisMonth(5), "Bar", "09:00", "13:00", "0")
    assertEquals(listOf("Bar"), calendarMarks(5))

    val jobs = launch(JobsActivity::class.java)
    // The click goes to the delete icon inside the row, not to the row itself, which would open
    // the form.
    listedJobs(jobs).row(0).findViewById<View>(R.id.ivDelete).performClick()

    // The same activity is read without a relaunch, so the list must update itself after the
    // delete.
    assertEquals(0, listedJobs(jobs).adapter!!.itemCount)
    val day = launch(DayActivity::class.java, dayThisMonth(5))
    // tvNoShifts being visible shows that day 5 has no shifts left.
    assertEquals(View.VISIBLE, day.findViewById<View>(R.id.tvNoShifts).visibility)
    assertEquals(emptyList<String>(), calendarMarks(5))
  }
}
