/*
 * Room data-access interface for job_item that streams the whole table, inserts, deletes one row,
 * or clears the table.
 */
package com.evberio.myshifts.data.job

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Flowable

@Dao
interface JobDao {

    /**
     * The Flowable emits the full list again each time job_item changes.
     */
    @Query("SELECT * FROM job_item")
    fun getAllItemsFlowable(): Flowable<List<Job>>

    /**
     * Inserting a job whose name already exists replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertJob(job: Job)

    @Delete
    fun deleteJob(job: Job)

    @Query("DELETE FROM job_item")
    fun deleteAll()
}
