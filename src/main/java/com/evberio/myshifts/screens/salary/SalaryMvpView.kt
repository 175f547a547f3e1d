/*
 * Callbacks for showing the current month's total, the selectable month labels and a chosen
 * month's total.
 */
package com.evberio.myshifts.screens.salary

import com.evberio.myshifts.screens.MvpView

interface SalaryMvpView : MvpView {

  fun showTotalSalary(totalSalary: Double)

  fun setPreviousSalariesDates(previousMonths: MutableList<String>)

  fun showPreviousSalary(totalSalary: Double)
}
