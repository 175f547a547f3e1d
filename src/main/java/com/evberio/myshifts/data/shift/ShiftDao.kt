package com.evberio.myshifts.data.shift

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Flowable

/**
 * Room generates this. The Flowable query emits the whole table again after every write to
 * shift_item.
 */
@Dao
interface ShiftDao {

    /**
     * Insert a shift in the database. If the shift already exists, replace it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertShift(shift: Shift)

    /**
     * Delete shift
     */
    @Delete
    fun deleteShift(shift: Shift)

    /**
     * Select all shifts.
     *
     * @return flowable with shifts.
     */
    @Query("SELECT * FROM shift_item")
    fun getAllItemsFlowable(): Flowable<List<Shift>>

    /**
     * Delete all items.
     */
    @Query("DELETE FROM shift_item")
    fun deleteAll()
}
