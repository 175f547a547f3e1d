/*
 * View contract for the job detail screen: fill in one job's fields and go back to the jobs list.
 */
package com.evberio.myshifts.screens.jobs.detail

import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.screens.MvpView

interface JobDetailMvpView : MvpView {

  fun setJobDetails(job: Job)

  fun navigateToJobsActivity()
}
