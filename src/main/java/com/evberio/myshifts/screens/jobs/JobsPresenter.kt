/*
 * Loads jobs for the jobs screen and deletes a job together with its shifts, pushing each result
 * to the attached view if there is one.
 */
package com.evberio.myshifts.screens.jobs

import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.data.job.JobRepository
import com.evberio.myshifts.data.shift.ShiftRepository
import com.evberio.myshifts.screens.BasePresenter
import javax.inject.Inject

class JobsPresenter @Inject constructor(
  private val jobRepository: JobRepository,
  private val shiftRepository: ShiftRepository
) : BasePresenter<JobsMvpView>() {

  fun getJobs() {
    val jobs = jobRepository.getAllJobs()
    mvpView?.refreshJobsList(jobs)
  }

  fun deleteJob(job: Job) {
    // Shifts are removed first, matched by job name, so their ids can go to the view before the
    // job list is reloaded without the job.
    val shiftsIds = shiftRepository.deleteAllShiftsFromJob(job.name)
    jobRepository.deleteJob(job)
    mvpView?.deleteShiftsFromCalendar(shiftsIds)
    mvpView?.refreshJobsList(jobRepository.getAllJobs())
  }
}
