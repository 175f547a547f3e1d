/*
 * Runs the day and shift screens end to end in Robolectric, with the application loaded lazily so
 * inline background work is in place before it starts. Each test saves shifts through the real
 * form against the two jobs created in setUp. The tests then check the day list, its empty state,
 * calendar marks, deleting a shift, reopening and resaving a shift with a photo, and refusing a
 * shift with no job.
 */
package com.evberio.myshifts.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.evberio.myshifts.R
import com.evberio.myshifts.calendarMarks
import com.evberio.myshifts.click
import com.evberio.myshifts.dayThisMonth
import com.evberio.myshifts.launch
import com.evberio.myshifts.launchStarted
import com.evberio.myshifts.openNewShift
import com.evberio.myshifts.pickInDialog
import com.evberio.myshifts.row
import com.evberio.myshifts.runBackgroundWorkInline
import com.evberio.myshifts.saveJob
import com.evberio.myshifts.saveShift
import com.evberio.myshifts.screens.day.DayActivity
import com.evberio.myshifts.screens.shift.ShiftActivity
import com.evberio.myshifts.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class DayAndShiftTest {

  /**
   * Every test starts with two per-hour jobs, which the shift dialog later picks by name.
   */
  @Before
  fun setUp() {
    // This must run before the first screen launches the application.
    runBackgroundWorkInline()
    saveJob("Bar", perHour = true, rate = "10", currency = 0)
    saveJob("Tienda", perHour = true, rate = "8", currency = 0)
  }

  private fun shiftRows(day: DayActivity) = day.findViewById<RecyclerView>(R.id.rvShifts)

  private fun rowText(day: DayActivity, position: Int, id: Int) =
      shiftRows(day).row(position).findViewById<TextView>(id).text.toString()

  @Test
  fun shiftsOfTheDayAreListedByStartTimeAndMarkedOnTheCalendar() {
    // The shifts are saved out of start-time order, and the day-6 shift must not appear on day 5.
    saveShift(dayThisMonth(5), "Tienda", "14:00", "18:00", "0")
    saveShift(dayThisMonth(5), "Bar", "08:00", "12:00", "15")
    saveShift(dayThisMonth(6), "Bar", "07:00", "09:00", "0")

    val day = launch(DayActivity::class.java, dayThisMonth(5))
    // The rows are expected in start-time order (08:00 before 14:00), not in save order.
    assertEquals(2, shiftRows(day).adapter!!.itemCount)
    assertEquals("Bar", rowText(day, 0, R.id.tvJobName))
    assertEquals("08:00 - 12:00", rowText(day, 0, R.id.tvShiftTime))
    assertEquals("Tienda", rowText(day, 1, R.id.tvJobName))
    // The calendar marks are expected in save order.
    assertEquals(listOf("Tienda", "Bar"), calendarMarks(5))
  }

  @Test
  fun deletingTheLastShiftShowsNoShiftsAndUnmarksTheDay() {
    saveShift(dayThisMonth(5), "Bar", "08:00", "12:00", "0")

    val day = launch(DayActivity::class.java, dayThisMonth(5))
    assertEquals(View.GONE, day.findViewById<View>(R.id.tvNoShifts).visibility)
    // The delete icon in the only row is tapped.
    shiftRows(day).row(0).findViewById<View>(R.id.ivDelete).performClick()

    // The open screen switches to the empty label, and a fresh launch confirms the shift is gone
    // from the database.
    assertEquals(View.VISIBLE, day.findViewById<View>(R.id.tvNoShifts).visibility)
    assertEquals(View.VISIBLE, launch(DayActivity::class.java, dayThisMonth(5)).findViewById<View>(R.id.tvNoShifts).visibility)
    // Deleting also removes the calendar entry for that day.
    assertEquals(emptyList<String>(), calendarMarks(5))
  }

  @Test
  fun shiftOpenedByIdShowsItsValuesAndSavingKeepsIt() {
    val form = openNewShift(dayThisMonth(5))
    form.click(R.id.tvJob)
    pickInDialog("Bar")
    form.type(R.id.etStartTime, "09:00")
    form.type(R.id.etEndTime, "17:00")
    form.type(R.id.etBreak, "30")
    form.click(R.id.btnPhoto)
    val photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
    // receiveResult delivers the capture through onActivityResult with the bitmap in the "data"
    // extra.
    shadowOf(form).receiveResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, Intent().putExtra("data", photo))
    form.click(R.id.btnSave)
    // isFinishing shows that saving closed the form.
    assertTrue(form.isFinishing)

    val day = launch(DayActivity::class.java, dayThisMonth(5))
    // Clicking the row starts the form with ARG_SHIFT_ID set.
    shiftRows(day).row(0).performClick()
    val reopened = launchStarted(day, ShiftActivity::class.java)
    assertEquals("Bar", reopened.findViewById<TextView>(R.id.tvJob).text.toString())
    assertEquals("09:00", reopened.findViewById<EditText>(R.id.etStartTime).text.toString())
    assertEquals("17:00", reopened.findViewById<EditText>(R.id.etEndTime).text.toString())
    assertEquals("30", reopened.findViewById<EditText>(R.id.etBreak).text.toString())
    // A drawable here shows that the proof bytes were stored and decoded back.
    assertNotNull(reopened.findViewById<ImageView>(R.id.ivProof).drawable)

    // Resaving keeps the same id, so there is still one row, now showing the new end time.
    reopened.type(R.id.etEndTime, "18:00")
    reopened.click(R.id.btnSave)
    val updated = launch(DayActivity::class.java, dayThisMonth(5))
    assertEquals(1, shiftRows(updated).adapter!!.itemCount)
    assertEquals("09:00 - 18:00", rowText(updated, 0, R.id.tvShiftTime))
  }

  @Test
  fun shiftWithoutJobIsNotSaved() {
    val form = openNewShift(dayThisMonth(5))
    form.type(R.id.etStartTime, "09:00")
    // The form is saved without picking a job.
    form.click(R.id.btnSave)

    // The form stays open, and the day still shows the empty label because nothing was saved.
    assertFalse(form.isFinishing)
    assertEquals(View.VISIBLE, launch(DayActivity::class.java, dayThisMonth(5)).findViewById<View>(R.id.tvNoShifts).visibility)
  }
}
