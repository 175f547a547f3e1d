/*
 * Dagger singleton component built from AppModule and DataModule. Each inject overload fills the
 * @Inject members of one screen activity, so that activity must call it before using those
 * members.
 */
package com.evberio.myshifts.di

import com.evberio.myshifts.data.DataModule
import com.evberio.myshifts.screens.day.DayActivity
import com.evberio.myshifts.screens.jobs.JobsActivity
import com.evberio.myshifts.screens.jobs.detail.JobDetailActivity
import com.evberio.myshifts.screens.salary.SalaryActivity
import com.evberio.myshifts.screens.shift.ShiftActivity

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, DataModule::class])
interface AppComponent {
    fun inject(dayActivity: DayActivity)
    fun inject(jobsActivity: JobsActivity)
    fun inject(jobDetailActivity: JobDetailActivity)
    fun inject(salaryActivity: SalaryActivity)
    fun inject(shiftActivity: ShiftActivity)
}
