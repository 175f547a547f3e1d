/*
 * View contract for the jobs screen: redraw the job list and remove shifts, by id, from a
 * calendar.
 */
package com.evberio.myshifts.screens.jobs

import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.screens.MvpView

interface JobsMvpView : MvpView {

  fun refreshJobsList(jobs: List<Job>)

  fun deleteShiftsFromCalendar(shiftsIds: List<String>)
}
