/*
 * Salary screen that shows this month's earnings and lets the user pick one of the listed months
 * to see that month's total. After injection it attaches the presenter and then asks for the
 * current month's total and the month labels. Picking a month in the dialog fills the field and
 * asks the presenter for that month's salary, and the presenter answers through the three view
 * methods.
 */
package com.evberio.myshifts.screens.salary

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.evberio.myshifts.AppRoot
import com.evberio.myshifts.R
import com.evberio.myshifts.screens.BaseActivity
import com.evberio.myshifts.utils.roundToTwoDecimals
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import javax.inject.Inject

class SalaryActivity : BaseActivity(), SalaryMvpView {

  @Inject
  lateinit var presenter: SalaryPresenter

  /**
   * Dialog items come from previousMonthsList, which stays empty until setPreviousSalariesDates
   * fills it.
   */
  private fun showPreviousMonthListDialog() {
    MaterialDialog.Builder(this@SalaryActivity)
        .title(R.string.select_job)
        .items(previousMonthsList)
        .itemsCallback { _, _, _, text ->
          findViewById<EditText>(R.id.etPreviousMonths).setText(text)
          presenter.calculatePreviousSalary(text.toString())
        }
        .positiveText(R.string.cancel)
        .show()
  }

  private val previousMonthsList = mutableListOf<String>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppRoot.appComponent.inject(this)

    setContentView(R.layout.activity_salary)

    // The month calculations run in the subscriber on the main thread, only after attachView has
    // returned, so the presenter already has its view when it replies.
    Completable.fromRunnable {
      presenter.attachView(this)
    }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {

          val today = Calendar.getInstance()
          presenter.calculateSalaryForMonth(today)
          presenter.getMonthsArray()
        }

    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
      onBackPressed()
    }

    findViewById<EditText>(R.id.etPreviousMonths).setOnClickListener {
      this.showPreviousMonthListDialog()
    }

    findViewById<ImageView>(R.id.ivArrow).setOnClickListener {
      this.showPreviousMonthListDialog()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  override fun showTotalSalary(totalSalary: Double) {
    // Both labels get the current month's total, so the previous-salary label matches it until a
    // month is picked.
    val salaryString = "${totalSalary.roundToTwoDecimals()} €"
    findViewById<TextView>(R.id.tvSalaryTotal).text = salaryString
    findViewById<TextView>(R.id.tvPreviousSalary).text = salaryString
  }

  override fun setPreviousSalariesDates(previousMonths: MutableList<String>) {
    // Index 0 is the current month as the presenter builds the list, so the field opens on it; the
    // list must not be empty.
    findViewById<EditText>(R.id.etPreviousMonths).setText(previousMonths[0])
    previousMonthsList.addAll(previousMonths)
  }

  override fun showPreviousSalary(totalSalary: Double) {
    val salaryString = "${totalSalary.roundToTwoDecimals()} €"
    findViewById<TextView>(R.id.tvPreviousSalary).text = salaryString
  }

  companion object {
    /**
     * Multiplier the presenter applies to hourly rates whose currency is not 0.
     */
    const val poundToEuro = 1.14024537
  }
}
