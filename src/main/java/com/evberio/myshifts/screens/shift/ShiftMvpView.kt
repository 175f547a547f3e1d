/*
 * Callbacks the shift presenter invokes on its screen: show a loaded shift, offer job names, and
 * leave after saving.
 */
package com.evberio.myshifts.screens.shift

import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.screens.MvpView

interface ShiftMvpView : MvpView {

    fun showExistingShift(shift: Shift)

    fun showJobsNameDialog(jobNames: List<String>)

    fun navigateToPreviousScreen()

}
