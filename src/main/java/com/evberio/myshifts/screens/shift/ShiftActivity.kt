/*
 * Edits one shift. Its id is a fresh random UUID unless ARG_SHIFT_ID is given, in which case the
 * presenter is asked for that shift and showExistingShift fills the form. Tapping the job field
 * requests job names, which appear in a dialog, and picking one sets jobName and jobColor. Saving
 * first writes a calendar entry under the shift id and then hands a Shift, including the photo
 * bytes, to the presenter.
 */
package com.evberio.myshifts.screens.shift

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.evberio.myshifts.AppRoot
import com.evberio.myshifts.R
import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.screens.BaseActivity
import com.evberio.myshifts.screens.day.DayActivity
import com.evberio.myshifts.screens.jobs.detail.JobDetailActivity
import com.evberio.myshifts.utils.DateUtils
import com.evberio.myshifts.utils.toBitmap
import com.evberio.myshifts.utils.toByteArray
import com.evberio.myshifts.utils.toStringMonth
import com.tyczj.extendedcalendarview.CalendarEntries
import java.util.UUID
import javax.inject.Inject

/**
 * A shift on the date that DayActivity's extras give. Opened with ARG_SHIFT_ID it edits that
 * shift.
 */
class ShiftActivity : BaseActivity(), ShiftMvpView {

  @Inject
  lateinit var presenter: ShiftPresenter

  /**
   * Each new form gets its own id. onCreate replaces it with the extra, so saving again overwrites
   * the same row.
   */
  private var shiftId = UUID.randomUUID().toString()
  /**
   * jobName stays null until a job is picked, and saveShift refuses to save while it is null.
   */
  private var jobName: String? = null
  private var jobColor = 0

  /**
   * These getters read the intent on every access. Their defaults mirror DayActivity, so both
   * screens build the same date string.
   */
  private val day get() = intent.getIntExtra(DayActivity.ARG_DAY, 1)
  private val month get() = intent.getIntExtra(DayActivity.ARG_MONTH, 0)
  private val year get() = intent.getIntExtra(DayActivity.ARG_YEAR, 0)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppRoot.appComponent.inject(this)

    setContentView(R.layout.activity_shift)
    presenter.attachView(this)

    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
      onBackPressed()
    }

    findViewById<TextView>(R.id.tvJob).setOnClickListener {
      presenter.getJobNames()
    }

    findViewById<Button>(R.id.btnPhoto).setOnClickListener {
      // REQUEST_PHOTO tags the camera result so that onActivityResult can recognise it.
      startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO)
    }

    findViewById<Button>(R.id.btnSave).setOnClickListener {
      saveShift()
    }

    // When the extra is present, the id is replaced before the shift is loaded.
    intent.getStringExtra(ARG_SHIFT_ID)?.let {
      shiftId = it
      presenter.getShift(it)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The camera hands back a thumbnail in the "data" extra.
    val photo = data?.extras?.get("data") as? Bitmap
    // All three conditions must hold. A cancelled capture or another request code leaves the image
    // as it was. The photo is only displayed here, and saveShift later reads it back from the
    // ImageView.
    if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && photo != null) {
      findViewById<ImageView>(R.id.ivProof).setImageBitmap(photo)
    }
  }

  /**
   * The job field shows the chosen name on the job's own colour.
   */
  private fun selectJob(name: String, color: Int) {
    jobName = name
    jobColor = color
    val tvJob = findViewById<TextView>(R.id.tvJob)
    tvJob.text = name
    tvJob.setBackgroundColor(color)
  }

  private fun saveShift() {
    // The salary screen looks each shift's job up by name.
    val name = jobName
    // The early return comes before CalendarEntries.put, so a rejected save writes nothing.
    if (name == null) {
      Toast.makeText(this, R.string.choose_job, Toast.LENGTH_SHORT).show()
      return
    }

    // Calendar entries are filed under the Julian day, which takes the month as 1-12.
    val julianDay = DateUtils().ymdToJulian(listOf(year, month + 1, day)).toInt()
    // The entry is keyed by shiftId, which DayActivity and JobsActivity later pass to
    // CalendarEntries.remove.
    CalendarEntries.put(this, shiftId, julianDay, jobColor, name)

    // The date string is built the same way as DayActivity's, so getShifts finds this shift. Times
    // and break are stored as the typed text, and the proof bytes come from whatever the ImageView
    // shows.
    presenter.saveShift(Shift(
        shiftId,
        name,
        jobColor,
        "$day ${month.toStringMonth()} $year",
        findViewById<EditText>(R.id.etStartTime).text.toString(),
        findViewById<EditText>(R.id.etEndTime).text.toString(),
        findViewById<EditText>(R.id.etBreak).text.toString(),
        findViewById<ImageView>(R.id.ivProof).toByteArray()))
  }

  override fun showExistingShift(shift: Shift) {
    // selectJob restores jobName and jobColor, so saving again keeps the shift's job.
    selectJob(shift.jobName, shift.color)
    findViewById<EditText>(R.id.etStartTime).setText(shift.startTime)
    findViewById<EditText>(R.id.etEndTime).setText(shift.endTime)
    findViewById<EditText>(R.id.etBreak).setText(shift.breakTime)
    // With a null proof, the image view is left empty.
    shift.proofImg?.let { findViewById<ImageView>(R.id.ivProof).setImageBitmap(it.toBitmap()) }
  }

  override fun showJobsNameDialog(jobNames: List<String>) {
    MaterialDialog.Builder(this)
        .title(R.string.select_job)
        .items(jobNames)
        .itemsCallback { _, _, position, text ->
          // Index 0 is "+ Nuevo Trabajo"; the new job is offered the next time this dialog opens.
          if (position == 0) {
            startActivity(Intent(this, JobDetailActivity::class.java))
          } else {
            // The job is looked up by the clicked entry's text.
            val job = presenter.getJob(text.toString())
            selectJob(job.name, job.color)
          }
        }
        .positiveText(R.string.cancel)
        .show()
  }

  override fun navigateToPreviousScreen() {
    finish()
  }

  companion object {
    const val ARG_SHIFT_ID = "shift_id"
    private const val REQUEST_PHOTO = 1
  }
}
