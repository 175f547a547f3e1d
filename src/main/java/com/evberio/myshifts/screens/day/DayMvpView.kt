/*
 * Callbacks the day presenter uses to show either an empty state or the shifts of a date.
 */
package com.evberio.myshifts.screens.day

import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.screens.MvpView

interface DayMvpView : MvpView {
    fun showNoShifts()
    fun refreshShiftsList(shifts: List<Shift>)
}
