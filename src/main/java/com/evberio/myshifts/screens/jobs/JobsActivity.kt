/*
 * Lists the saved jobs, reloading on every start. Each row can delete its job through the
 * presenter or open JobDetailActivity keyed by the job's name. deleteShiftsFromCalendar is the
 * view callback that removes calendar entries by shift id.
 */
package com.evberio.myshifts.screens.jobs

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.Button
import com.evberio.myshifts.AppRoot
import com.evberio.myshifts.R
import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.screens.BaseActivity
import com.evberio.myshifts.screens.jobs.detail.JobDetailActivity
import com.tyczj.extendedcalendarview.CalendarEntries
import javax.inject.Inject

class JobsActivity : BaseActivity(), JobsMvpView {

  @Inject
  lateinit var presenter: JobsPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must come before attachView, because presenter is lateinit.
    AppRoot.appComponent.inject(this)

    setContentView(R.layout.activity_jobs)
    presenter.attachView(this)

    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
      onBackPressed()
    }

    findViewById<RecyclerView>(R.id.rvJobs).layoutManager = LinearLayoutManager(this)

    findViewById<Button>(R.id.btnAddJob).setOnClickListener {
      // Without an ARG_JOB_NAME extra, the form opens to create a new job.
      startActivity(Intent(this, JobDetailActivity::class.java))
    }
  }

  override fun onStart() {
    super.onStart()
    // Reloaded each time the screen shows, so jobs saved in the form are listed.
    presenter.getJobs()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  override fun refreshJobsList(jobs: List<Job>) {
    findViewById<RecyclerView>(R.id.rvJobs).adapter = JobAdapter(jobs, { presenter.deleteJob(it) }, {
      val intent = Intent(this, JobDetailActivity::class.java)
      // The name is the only key passed, and it puts the form into edit mode.
      intent.putExtra(JobDetailActivity.ARG_JOB_NAME, it.name)
      startActivity(intent)
    })
  }

  override fun deleteShiftsFromCalendar(shiftsIds: List<String>) {
    // Each id is one that ShiftActivity used for CalendarEntries.put. An empty list does nothing.
    shiftsIds.forEach { CalendarEntries.remove(this, it) }
  }
}
