/*
 * Collects a job's fields and hands a Job to the presenter. In edit mode the presenter is asked
 * for the job, and setJobDetails fills the form from it. Saving reads every field, maps spinner
 * positions to values and calls saveNewJob for both new and edited jobs. navigateToJobsActivity
 * just finishes, returning to whichever screen started the form.
 */
package com.evberio.myshifts.screens.jobs.detail

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import com.evberio.myshifts.AppRoot
import com.evberio.myshifts.R
import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.screens.BaseActivity
import javax.inject.Inject

/**
 * Opened with ARG_JOB_NAME it edits that job; without it, it makes a new one.
 */
class JobDetailActivity : BaseActivity(), JobDetailMvpView {

  @Inject
  lateinit var presenter: JobDetailPresenter

  /**
   * The extra is read from the intent on every access, and null means a new job.
   */
  private val jobName: String?
    get() = intent.getStringExtra(ARG_JOB_NAME)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppRoot.appComponent.inject(this)

    setContentView(R.layout.activity_job_detail)
    presenter.attachView(this)

    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
      onBackPressed()
    }

    findViewById<Button>(R.id.btnSave).setOnClickListener {
      saveJob()
    }

    // The job is loaded only in edit mode.
    jobName?.let { presenter.getJob(it) }
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  private fun saveJob() {
    val name = findViewById<EditText>(R.id.etName).text.toString()
    // The duplicate check applies only to new jobs. In edit mode the name field is disabled, so
    // saving overwrites the existing job.
    if (jobName == null && !presenter.checkJobIsNew(name)) {
      Toast.makeText(this, R.string.job_exists, Toast.LENGTH_SHORT).show()
      return
    }

    val colorPosition = findViewById<Spinner>(R.id.spColor).selectedItemPosition
    // The colour spinner's position indexes the job_colors array. getColor falls back to 0 when
    // that entry has no colour. The TypedArray is recycled right after reading, because it is
    // pooled.
    val colors = resources.obtainTypedArray(R.array.job_colors)
    val color = colors.getColor(colorPosition, 0)
    colors.recycle()

    presenter.saveNewJob(Job(
        name,
        color,
        colorPosition,
        findViewById<Spinner>(R.id.spPayType).selectedItemPosition == 0,
        findViewById<EditText>(R.id.etRate).text.toString().toDoubleOrNull() ?: 0.0,
        findViewById<EditText>(R.id.etCompany).text.toString(),
        findViewById<EditText>(R.id.etPosition).text.toString(),
        findViewById<Spinner>(R.id.spCurrency).selectedItemPosition))
  }

  override fun setJobDetails(job: Job) {
    // The name is the job's key: saving under it replaces the job, so it is not edited.
    findViewById<EditText>(R.id.etName).setText(job.name)
    findViewById<EditText>(R.id.etName).isEnabled = false
    findViewById<Spinner>(R.id.spColor).setSelection(job.colorPosition)
    // This mirrors saveJob: position 0 means per hour, and 1 means any other pay type.
    findViewById<Spinner>(R.id.spPayType).setSelection(if (job.isPerHour) 0 else 1)
    // A rate of 10 shows as "10.0" here, which saveJob parses back to the same value.
    findViewById<EditText>(R.id.etRate).setText(job.rate.toString())
    findViewById<EditText>(R.id.etCompany).setText(job.company)
    findViewById<EditText>(R.id.etPosition).setText(job.position)
    findViewById<Spinner>(R.id.spCurrency).setSelection(job.currency)
  }

  override fun navigateToJobsActivity() {
    finish()
  }

  companion object {
    const val ARG_JOB_NAME = "job_name"
  }
}
