/*
 * Room database with the job and shift tables; Room generates its implementation, and each
 * abstract accessor returns the DAO for one table.
 */
package com.evberio.myshifts.data

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

import com.evberio.myshifts.data.job.Job
import com.evberio.myshifts.data.job.JobDao
import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.data.shift.ShiftDao

@Database(
        entities = [(Job::class), (Shift::class)],
        version = 1)

abstract class AppDatabase : RoomDatabase() {

    abstract fun jobDao(): JobDao
    abstract fun shiftDao(): ShiftDao

}
