/*
 * Checks that shifts persist across repository instances on the same database file. Two shifts are
 * added and one deleted, the database is closed, and a new repository over a freshly opened
 * database must return only the shift that was kept, with its colour and break intact.
 */
package com.evberio.myshifts.data

import android.arch.persistence.room.Room
import com.evberio.myshifts.data.shift.Shift
import com.evberio.myshifts.data.shift.ShiftRepository
import com.evberio.myshifts.runBackgroundWorkInline
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShiftRepositoryTest {

  /**
   * Each call opens the same file name, so the second repository reads what the first one wrote.
   */
  private fun openDatabase() =
      Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "shifts-test").build()

  @Test
  fun shiftSavedIsReadBackByANewRepositoryOnTheSameFile() {
    // Background work runs inline, so every write completes before the database is closed.
    runBackgroundWorkInline()
    // The kept shift has a proof image and the deleted one has none, which covers both bind
    // branches of proof_img.
    val kept = Shift("1", "Bar", -65536, "5 Marzo 2026", "09:00", "13:00", "30", byteArrayOf(1, 2, 3))
    val deleted = Shift("2", "Bar", -65536, "6 Marzo 2026", "10:00", "11:00", "", null)
    val database = openDatabase()
    ShiftRepository(database).apply {
      addShift(kept)
      addShift(deleted)
      // Deletion matches by id alone.
      deleteShift(deleted)
    }
    // The database is closed before it is reopened.
    database.close()

    val shifts = ShiftRepository(openDatabase()).getAllShifts()

    assertEquals(listOf(kept), shifts)
    // The negative colour must round-trip unchanged through the long column.
    assertEquals(-65536, shifts[0].color)
    assertEquals("30", shifts[0].breakTime)
  }
}
