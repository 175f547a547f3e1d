/*
 * Works out salary totals from stored shifts and sends them to the salary view. A shift belongs to
 * a period when its date string contains that period's text. calculateSalary adds hours times rate
 * for hourly jobs, and adds one twelfth of the rate once for each salaried job.
 */
package com.evberio.myshifts.screens.salary

import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.data.job.JobRepository
import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.data.shift.ShiftRepository
import com.evberio.myshifts.screens.BasePresenter
import com.evberio.myshifts.utils.DateUtils
import com.evberio.myshifts.utils.roundToTwoDecimals
import com.evberio.myshifts.utils.toDate
import com.evberio.myshifts.utils.toHours
import com.evberio.myshifts.utils.toStringMonth
import java.util.Calendar
import javax.inject.Inject

class SalaryPresenter @Inject constructor(
  private val shiftRepository: ShiftRepository,
  private val jobRepository: JobRepository
) : BasePresenter<SalaryMvpView>() {

  private var jobs: List<Job> = emptyList()

  /**
   * Names of salaried jobs already counted in the current calculateSalary call; cleared at the
   * start of each call.
   */
  val monthlyJobs = mutableListOf<String>()

  override fun attachView() {
    super.attachView()
    jobs = jobRepository.getAllJobs()
  }

  fun calculateSalaryForMonth(today: Calendar) {
    val month = today.get(Calendar.MONTH).toStringMonth()
    val year = today.get(Calendar.YEAR).toString()
    val shiftFromMonth = shiftRepository.getAllShifts().filter {
      it.date.contains(month) && it.date.contains(year)
    }

    val totalSalary = calculateSalary(shiftFromMonth)
    mvpView?.showTotalSalary(totalSalary)
  }

  fun calculatePreviousSalary(date: String) {
    val shiftsFromDate = shiftRepository.getAllShifts().filter {
      it.date.contains(date)
    }

    val totalSalary = calculateSalary(shiftsFromDate)
    mvpView?.showPreviousSalary(totalSalary)
  }

  fun getMonthsArray() {
    val monthsArray = mutableListOf<String>()

    for (i in 0..11) {
      val today = Calendar.getInstance()
      today.add(Calendar.MONTH, -i)
      // A label is the month text, a space, then the year. calculatePreviousSalary matches the
      // whole label as a substring, so it only finds dates written in that same form.
      val dateString = "${today.get(Calendar.MONTH).toStringMonth()} ${today.get(Calendar.YEAR)}"
      monthsArray.add(dateString)
    }

    mvpView?.setPreviousSalariesDates(monthsArray)
  }

  private fun calculateSalary(shifts: List<Shift>): Double {
    var totalSalary = 0.0
    monthlyJobs.clear()

    for (i in shifts.indices) {
      val shift = shifts[i]
      val job = jobRepository.getJob(shift.jobName)

      if (job.isPerHour) {
        // A shift whose start or end time does not parse adds nothing.
        if (shift.endTime.toDate() != null && shift.startTime.toDate() != null) {
          val workHours = DateUtils().differenceBetweenTwoDates(shift.endTime.toDate()!!, shift.startTime.toDate()!!) -
              shift.breakTime.toHours()
          // Example: a rate of 10 with a non-zero currency becomes 11.4024537 per hour.
          val jobRateEuros = if (job.currency != 0) job.rate * SalaryActivity.poundToEuro else job.rate

          totalSalary += workHours * jobRateEuros
        }
      } else if (!monthlyJobs.contains(shift.jobName)) {
        // Example: a salaried rate of 30000 adds 2500.0 only once, however many of that job's
        // shifts fall in the period.
        totalSalary += (job.rate / 12).roundToTwoDecimals()
        monthlyJobs += shift.jobName
      }
    }

    return totalSalary
  }

}
