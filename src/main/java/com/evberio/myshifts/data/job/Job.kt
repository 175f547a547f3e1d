/*
 * Room entity for one row of job_item, with three properties mapped to snake_case columns.
 */
package com.evberio.myshifts.data.job

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * The name is the primary key, so two jobs with equal names share a row; as a data class, equality
 * compares every field.
 */
@Entity(tableName = "job_item")
data class Job(@PrimaryKey val name: String,
                    val color: Int,
                    @ColumnInfo(name = "color_position") val colorPosition: Int,
                    @ColumnInfo(name = "is_per_hour") val isPerHour: Boolean,
                    val rate: Double,
                    val company: String,
                    val position: String,
                    val currency: Int)
