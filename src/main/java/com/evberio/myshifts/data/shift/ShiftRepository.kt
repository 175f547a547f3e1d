/*
 * Mirrors the shift_item table into an in-memory list and answers lookups from that list.
 * Construction subscribes to the DAO's Flowable on the io scheduler, and each emission replaces
 * the cache. Writes change the cache at once and then run the DAO call on the io scheduler, so the
 * next emission overwrites the cache with the stored rows.
 */
package com.evberio.myshifts.data.shift

import com.evberio.myshifts.data.AppDatabase

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

/**
 * Repository for [Shift] data. Main use is for looking-up specific [Shift] information.
 */
@Singleton
class ShiftRepository @Inject constructor(appDatabase: AppDatabase) {

    private val subjectShift: Subject<List<Shift>> =
            BehaviorSubject.create<List<Shift>>().toSerialized()

    private var shiftDao: ShiftDao? = null

    /**
     * Starts empty, so reads before the first database emission return no shifts.
     */
    private var cachedShifts: MutableList<Shift> = mutableListOf()

    init {
        this.shiftDao = appDatabase.shiftDao()
        shiftDao!!.getAllItemsFlowable()
                .subscribeOn(Schedulers.io())
                .subscribe { shifts ->
                    this.cachedShifts = shifts.toMutableList()
                    this.subjectShift.onNext(shifts)
                }
    }

    fun getAllShifts(): List<Shift> {
        Timber.e("Getting shifts... ${this.cachedShifts}")
        // Returns the cached list itself, not a copy.
        return this.cachedShifts
    }

    fun getShift(id: String): Shift? {
        return this.cachedShifts.firstOrNull { it.id == id }
    }

    fun addShift(shift: Shift) {
        Timber.e("Adding shift... $shift")
        cachedShifts.add(shift)
        Observable.just(this.shiftDao)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    it?.insertShift(shift)
                }
    }

    fun deleteShift(shift: Shift) {
        Timber.e("Deleting shift... $shift")
        // Removal matches through Shift.equals, so a different color or breakTime still matches.
        cachedShifts.remove(shift)
        Observable.just(this.shiftDao)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    it?.deleteShift(shift)
                }
    }

    fun deleteAllShiftsFromJob(jobName: String): List<String> {
        val shiftsIds: MutableList<String> = mutableListOf()
        // The filter builds a separate list first, so deleteShift can remove from cachedShifts
        // without disturbing this loop.
        cachedShifts
                .filter { it.jobName == jobName }
                .forEach {
                    shiftsIds.add(it.id)
                    deleteShift(it)
                }
        return shiftsIds
    }

    /**
     * The cache is left as it is here and only empties on the next database emission.
     */
    fun clear() {
        Observable.just(shiftDao)
                .subscribeOn(Schedulers.io())
                .subscribe { it?.deleteAll() }
    }

    fun getShifts(date: String): List<Shift> {
        // Dates match only as identical strings.
        return cachedShifts.filter { it.date == date }
    }

}
