/*
 * Room entity for one row of the shift_item table, holding job name, color, date, start and end
 * time and break as text, plus an optional image stored as a blob. Equality and hashing are
 * overridden so the image bytes are compared by content instead of by array reference.
 */
package com.evberio.myshifts.data.shift

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.ColumnInfo.BLOB
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.util.Arrays

@Entity(tableName = "shift_item")
data class Shift(
        @PrimaryKey val id: String,
        @ColumnInfo(name = "job_name") val jobName: String,
        @ColumnInfo(name = "job_color") val color: Int,
        val date: String,
        @ColumnInfo(name = "start_time") val startTime: String,
        @ColumnInfo(name = "end_time") val endTime: String,
        val breakTime: String,
        @ColumnInfo(name = "proof_img", typeAffinity = BLOB) val proofImg: ByteArray?) {

    // Compares the image by content; color and breakTime are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Shift

        if (id != other.id) return false
        if (jobName != other.jobName) return false
        if (date != other.date) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        // Two null images count as equal, and a null image never equals a non-null one.
        if (!Arrays.equals(proofImg, other.proofImg)) return false

        return true
    }

    /**
     * Hashes exactly the fields that equals compares, so equal shifts always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + jobName.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        // A null image hashes to 0.
        result = 31 * result + Arrays.hashCode(proofImg)
        return result
    }
}
