/*
 * Connects the shift screen to the job and shift repositories. Each public call reads or writes a
 * repository and then, only when a view is attached, passes the result to it through the nullable
 * mvpView.
 */
package com.evberio.myshifts.screens.shift

import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.data.job.JobRepository
import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.data.shift.ShiftRepository
import com.evberio.myshifts.screens.BasePresenter

import javax.inject.Inject

class ShiftPresenter @Inject constructor(
    private val jobRepository: JobRepository,
    private val shiftRepository: ShiftRepository
) : BasePresenter<ShiftMvpView>() {

    fun saveShift(newShift: Shift) {
        shiftRepository.addShift(newShift)
        mvpView?.navigateToPreviousScreen()
    }

    fun getJobNames() {
        // The create-job entry always stays at index 0, and only the repository names after it are
        // sorted.
        val jobs = mutableListOf("+ Nuevo Trabajo")
        val newJobs = jobRepository.getAllJobs().map { it.name }.sorted()
        jobs.addAll(newJobs)
        mvpView?.showJobsNameDialog(jobs)
    }

    fun getJob(jobName: String): Job {
        return jobRepository.getJob(jobName)
    }

    fun getShift(id: String) {
        val existingShift = shiftRepository.getShift(id)
        // An unknown id leaves the view untouched.
        existingShift?.let {
            mvpView?.showExistingShift(it)
        }
    }
}
