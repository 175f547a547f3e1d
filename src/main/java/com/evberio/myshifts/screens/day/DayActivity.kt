/*
 * Shows the shifts saved for one date. The date label is built from the intent extras, used as the
 * toolbar title and passed to the presenter on every start. showNoShifts and refreshShiftsList are
 * the view callbacks that switch between the empty label and the list. Each row can delete its
 * shift or open it in ShiftActivity with the same date extras.
 */
package com.evberio.myshifts.screens.day

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evberio.myshifts.AppRoot
import com.evberio.myshifts.R
import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.screens.BaseActivity
import com.evberio.myshifts.screens.shift.ShiftActivity
import com.evberio.myshifts.utils.toStringMonth
import com.tyczj.extendedcalendarview.CalendarEntries
import javax.inject.Inject

/**
 * One date's shifts. The extras give the day, the 0-based month and the year; ShiftActivity gets
 * the same extras.
 */
class DayActivity : BaseActivity(), DayMvpView {

  @Inject
  lateinit var presenter: DayPresenter

  /**
   * This is the key handed to getShifts. It is composed exactly like the date string ShiftActivity
   * stores in Shift.date, so the two must change together.
   */
  private lateinit var date: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must come before attachView, because presenter is lateinit and reading it earlier
    // throws UninitializedPropertyAccessException.
    AppRoot.appComponent.inject(this)

    setContentView(R.layout.activity_day)
    presenter.attachView(this)

    // The defaults 1, 0 and 0 match ShiftActivity's getters, so both screens build the same string
    // even when extras are missing.
    date = "${intent.getIntExtra(ARG_DAY, 1)} ${intent.getIntExtra(ARG_MONTH, 0).toStringMonth()} " +
        "${intent.getIntExtra(ARG_YEAR, 0)}"

    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    toolbar.title = date
    toolbar.setNavigationOnClickListener {
      onBackPressed()
    }

    findViewById<RecyclerView>(R.id.rvShifts).layoutManager = LinearLayoutManager(this)

    findViewById<Button>(R.id.btnAddShift).setOnClickListener {
      // putExtras copies day, month and year, so the new shift is filed under this date.
      startActivity(Intent(this, ShiftActivity::class.java).putExtras(intent))
    }
  }

  override fun onStart() {
    super.onStart()
    // Reloaded each time the screen shows, so saved and edited shifts are listed.
    presenter.getShifts(date)
  }

  override fun onDestroy() {
    super.onDestroy()
    // The presenter is detached when the activity is destroyed.
    presenter.detachView()
  }

  override fun showNoShifts() {
    findViewById<TextView>(R.id.tvNoShifts).visibility = View.VISIBLE
    findViewById<RecyclerView>(R.id.rvShifts).visibility = View.GONE
  }

  /**
   * A new adapter is built over the given list on every refresh.
   */
  override fun refreshShiftsList(shifts: List<Shift>) {
    findViewById<TextView>(R.id.tvNoShifts).visibility = View.GONE
    val rvShifts = findViewById<RecyclerView>(R.id.rvShifts)
    rvShifts.visibility = View.VISIBLE
    rvShifts.adapter = ShiftAdapter(shifts, {
      // The calendar entry is removed under the shift id, which is the key ShiftActivity used for
      // CalendarEntries.put.
      CalendarEntries.remove(this, it.id)
      presenter.deleteShift(it)
    }, {
      // The date extras are copied, and ARG_SHIFT_ID switches the form to loading and overwriting
      // this shift.
      val intent = Intent(this, ShiftActivity::class.java).putExtras(intent)
      intent.putExtra(ShiftActivity.ARG_SHIFT_ID, it.id)
      startActivity(intent)
    })
  }

  companion object {
    const val ARG_DAY = "day"
    const val ARG_MONTH = "month"
    const val ARG_YEAR = "year"
  }
}
