package com.evberio.myshifts

import android.app.Activity
import android.arch.core.executor.ArchTaskExecutor
import android.arch.core.executor.TaskExecutor
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import android.widget.EditText
import android.widget.Spinner
import com.tyczj.extendedcalendarview.Day
import com.tyczj.extendedcalendarview.ExtendedCalendarView
import java.util.Calendar
import com.afollestad.materialdialogs.MaterialDialog
import com.evberio.myshifts.screens.calendar.CalendarActivity
import com.evberio.myshifts.screens.day.DayActivity
import com.evberio.myshifts.screens.jobs.detail.JobDetailActivity
import com.evberio.myshifts.screens.shift.ShiftActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs RxJava's io work and Room's queries on the calling thread, so that each write is read back
 * at once. Call it before the application starts (the tests load it lazily).
 */
fun runBackgroundWorkInline() {
  RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
  ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
    override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
    override fun postToMainThread(runnable: Runnable) = runnable.run()
    override fun isMainThread() = false
  })
}

fun <T : Activity> launch(screen: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(screen, intent ?: Intent(RuntimeEnvironment.getApplication(), screen)).setup().get()

/** Starts the activity that the given one asked for. */
fun <T : Activity> launchStarted(from: Activity, screen: Class<T>): T =
    launch(screen, shadowOf(from).nextStartedActivity)

fun dayIntent(day: Int, month: Int, year: Int): Intent =
    Intent(RuntimeEnvironment.getApplication(), DayActivity::class.java)
        .putExtra(DayActivity.ARG_DAY, day).putExtra(DayActivity.ARG_MONTH, month).putExtra(DayActivity.ARG_YEAR, year)

fun dayThisMonth(day: Int): Intent {
  val now = Calendar.getInstance()
  return dayIntent(day, now.get(Calendar.MONTH), now.get(Calendar.YEAR))
}

/** Titles of the entries that the calendar screen marks on the given day of this month. */
fun calendarMarks(day: Int): List<String> {
  val calendar = launch(CalendarActivity::class.java).findViewById<ExtendedCalendarView>(R.id.calendarView)
  val grid = calendar.getChildAt(1) as GridView
  val position = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as Day?)?.day == day }
  val cell = grid.adapter.getView(position, null, grid) as ViewGroup
  return (1 until cell.childCount).map { (cell.getChildAt(it) as TextView).text.toString() }
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun RecyclerView.row(position: Int): View {
  measure(0, 0)
  layout(0, 0, 1000, 2000)
  return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Fills the job form and saves it; returns the form. */
fun saveJob(name: String, perHour: Boolean, rate: String, currency: Int, colorPosition: Int = 0): JobDetailActivity {
  val form = launch(JobDetailActivity::class.java)
  form.type(R.id.etName, name)
  form.findViewById<Spinner>(R.id.spColor).setSelection(colorPosition)
  form.findViewById<Spinner>(R.id.spPayType).setSelection(if (perHour) 0 else 1)
  form.type(R.id.etRate, rate)
  form.findViewById<Spinner>(R.id.spCurrency).setSelection(currency)
  form.click(R.id.btnSave)
  return form
}

/** Picks the named entry in the dialog that is showing. */
fun pickInDialog(text: String) {
  val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
  dialog.recyclerView.row(dialog.items!!.indexOf(text)).performClick()
}

/** Opens the shift form from the day screen's add control. */
fun openNewShift(day: Intent): ShiftActivity =
    launchStarted(launch(DayActivity::class.java, day).apply { click(R.id.btnAddShift) }, ShiftActivity::class.java)

/** Opens the shift form from the day screen's add control, fills it and saves it. */
fun saveShift(day: Intent, jobName: String, start: String, end: String, breakTime: String): ShiftActivity {
  val form = openNewShift(day)
  form.click(R.id.tvJob)
  pickInDialog(jobName)
  form.type(R.id.etStartTime, start)
  form.type(R.id.etEndTime, end)
  form.type(R.id.etBreak, breakTime)
  form.click(R.id.btnSave)
  return form
}
