/*
 * Connects the job detail screen to JobRepository: checks whether a job name is new, saves a job
 * and then returns to the jobs list, and loads one job by name into the view.
 */
package com.evberio.myshifts.screens.jobs.detail

import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.data.job.JobRepository
import com.evberio.myshifts.screens.BasePresenter
import javax.inject.Inject

class JobDetailPresenter @Inject constructor(
  private val jobRepository: JobRepository
) : BasePresenter<JobDetailMvpView>() {

  fun checkJobIsNew(jobName: String): Boolean {
    return jobRepository.checkJobIsNew(jobName)
  }

  fun saveNewJob(newJob: Job) {
    jobRepository.addJob(newJob)
    mvpView?.navigateToJobsActivity()
  }

  fun getJob(jobName: String) {
    val job = jobRepository.getJob(jobName)
    mvpView?.setJobDetails(job)
  }
}
