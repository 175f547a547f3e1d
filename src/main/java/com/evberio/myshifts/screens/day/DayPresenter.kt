/*
 * Loads a date's shifts from the repository, sorted by start time, and keeps them in a local list.
 * Deletions update both the repository and this list, and the view is refreshed from the list
 * without querying again.
 */
package com.evberio.myshifts.screens.day

import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.data.shift.ShiftRepository
import com.evberio.myshifts.screens.BasePresenter

import javax.inject.Inject

class DayPresenter @Inject constructor(private val shiftRepository: ShiftRepository) : BasePresenter<DayMvpView>() {

    private var dateShifts : MutableList<Shift> = mutableListOf()

    fun getShifts(date:String) {
        dateShifts = shiftRepository.getShifts(date).sortedBy { it.startTime }.toMutableList()
        refreshDayView(dateShifts)
    }

    fun deleteShift(shift: Shift){
        shiftRepository.deleteShift(shift)
        // Removal from the cached list matches by Shift equality, so the list must contain an
        // equal instance for the view to change.
        dateShifts.remove(shift)
        refreshDayView(dateShifts)
    }

    private fun refreshDayView(shifts : List<Shift>) {
        // An empty list, whether from the load or after the last delete, selects showNoShifts.
        // mvpView?. makes both calls do nothing when no view is attached.
        if (shifts.isEmpty()) {
            mvpView?.showNoShifts()
        } else {
            mvpView?.refreshShiftsList(shifts)
        }
    }
}
