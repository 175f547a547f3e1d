/*
 * Entry screen showing a calendar with buttons that open the jobs and salary screens. Tapping a
 * day starts DayActivity with that day's day, month and year as three separate extras under
 * DayActivity's own keys.
 */
package com.evberio.myshifts.screens.calendar

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import com.evberio.myshifts.R
import com.evberio.myshifts.screens.BaseActivity
import com.evberio.myshifts.screens.day.DayActivity
import com.evberio.myshifts.screens.jobs.JobsActivity
import com.evberio.myshifts.screens.salary.SalaryActivity
import com.tyczj.extendedcalendarview.ExtendedCalendarView

import timber.log.Timber

class CalendarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)

        findViewById<Button>(R.id.btnMisTrabajos).setOnClickListener {
            startActivity(Intent(this, JobsActivity::class.java))
        }
        findViewById<Button>(R.id.btnMiSalario).setOnClickListener {
            startActivity(Intent(this, SalaryActivity::class.java))
        }
        // The listener's day object supplies the date parts. The adapter, view, position and id
        // arguments are ignored.
        findViewById<ExtendedCalendarView>(R.id.calendarView).setOnDayClickListener { adapter, view, position, id, day ->
            Timber.e("Day selected: ${day.day}-${day.month}-${day.year}")
            val intent = Intent(this, DayActivity::class.java)
            intent.putExtra(DayActivity.ARG_DAY, day.day)
            intent.putExtra(DayActivity.ARG_MONTH, day.month)
            intent.putExtra(DayActivity.ARG_YEAR, day.year)
            startActivity(intent)
        }
    }

    /**
     * super.onStart runs first, which creates the disposables container and marks this activity as
     * foreground before the calendar is redrawn.
     */
    override fun onStart() {
        super.onStart()
        //Refresh the calendar every time the screen is shown
        findViewById<ExtendedCalendarView>(R.id.calendarView).refreshCalendar()
    }

}
