/*
 * Builds the SQLite open helper behind AppDatabase, declares the job_item and shift_item schema,
 * and hands out one lazily created DAO of each kind. createOpenHelper wraps a RoomOpenHelper
 * delegate for schema version 1. The delegate creates or drops the two tables and checks their
 * layout after a migration. On open it records the database and starts invalidation tracking
 * before calling any registered callbacks. The invalidation tracker watches the same two tables,
 * and clearAllTables empties both in one transaction, then checkpoints and vacuums.
 */
package com.evberio.myshifts.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.evberio.myshifts.data.job.JobDao;
import com.evberio.myshifts.data.job.JobDao_Impl;
import com.evberio.myshifts.data.shift.ShiftDao;
import com.evberio.myshifts.data.shift.ShiftDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Cached DAO; volatile so the unlocked null check in jobDao sees a fully built object written by
  // another thread.
  private volatile JobDao _jobDao;

  private volatile ShiftDao _shiftDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 1 is the schema version; the two hash strings go to RoomOpenHelper, which
    // uses them to check the schema identity kept in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // name is the primary key, so two jobs with the same name share one row; the is_per_hour
        // boolean is stored as an INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `job_item` (`name` TEXT NOT NULL, `color` INTEGER NOT NULL, `color_position` INTEGER NOT NULL, `is_per_hour` INTEGER NOT NULL, `rate` REAL NOT NULL, `company` TEXT NOT NULL, `position` TEXT NOT NULL, `currency` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // proof_img is the only column without NOT NULL, so a shift may have no image.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shift_item` (`id` TEXT NOT NULL, `job_name` TEXT NOT NULL, `job_color` INTEGER NOT NULL, `date` TEXT NOT NULL, `start_time` TEXT NOT NULL, `end_time` TEXT NOT NULL, `breakTime` TEXT NOT NULL, `proof_img` BLOB, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity row always uses id 42, and INSERT OR REPLACE keeps it a single row if this
        // runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"70ab947b77bfd70461026ae1202c1d12\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `job_item`");
        _db.execSQL("DROP TABLE IF EXISTS `shift_item`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored first so the invalidation tracker and later queries use this
        // connection; user callbacks run last and see it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each column is described as name, SQL type, not-null flag and primary-key position,
        // where 1 marks the single key column and 0 a non-key column.
        final HashMap<String, TableInfo.Column> _columnsJobItem = new HashMap<String, TableInfo.Column>(8);
        _columnsJobItem.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsJobItem.put("color", new TableInfo.Column("color", "INTEGER", true, 0));
        _columnsJobItem.put("color_position", new TableInfo.Column("color_position", "INTEGER", true, 0));
        _columnsJobItem.put("is_per_hour", new TableInfo.Column("is_per_hour", "INTEGER", true, 0));
        _columnsJobItem.put("rate", new TableInfo.Column("rate", "REAL", true, 0));
        _columnsJobItem.put("company", new TableInfo.Column("company", "TEXT", true, 0));
        _columnsJobItem.put("position", new TableInfo.Column("position", "TEXT", true, 0));
        _columnsJobItem.put("currency", new TableInfo.Column("currency", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJobItem = new TableInfo("job_item", _columnsJobItem, _foreignKeysJobItem, _indicesJobItem);
        final TableInfo _existingJobItem = TableInfo.read(_db, "job_item");
        // Any difference in columns, foreign keys or indices between the expected and on-disk
        // table stops the open, with both layouts in the message.
        if (! _infoJobItem.equals(_existingJobItem)) {
          throw new IllegalStateException("Migration didn't properly handle job_item(com.evberio.myshifts.data.job.Job).\n"
                  + " Expected:\n" + _infoJobItem + "\n"
                  + " Found:\n" + _existingJobItem);
        }
        final HashMap<String, TableInfo.Column> _columnsShiftItem = new HashMap<String, TableInfo.Column>(8);
        _columnsShiftItem.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsShiftItem.put("job_name", new TableInfo.Column("job_name", "TEXT", true, 0));
        _columnsShiftItem.put("job_color", new TableInfo.Column("job_color", "INTEGER", true, 0));
        _columnsShiftItem.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        _columnsShiftItem.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0));
        _columnsShiftItem.put("end_time", new TableInfo.Column("end_time", "TEXT", true, 0));
        _columnsShiftItem.put("breakTime", new TableInfo.Column("breakTime", "TEXT", true, 0));
        // false matches the nullable proof_img in the CREATE statement; changing one without the
        // other makes this check fail after a migration.
        _columnsShiftItem.put("proof_img", new TableInfo.Column("proof_img", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShiftItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShiftItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShiftItem = new TableInfo("shift_item", _columnsShiftItem, _foreignKeysShiftItem, _indicesShiftItem);
        final TableInfo _existingShiftItem = TableInfo.read(_db, "shift_item");
        if (! _infoShiftItem.equals(_existingShiftItem)) {
          throw new IllegalStateException("Migration didn't properly handle shift_item(com.evberio.myshifts.data.shift.Shift).\n"
                  + " Expected:\n" + _infoShiftItem + "\n"
                  + " Found:\n" + _existingShiftItem);
        }
      }
    }, "70ab947b77bfd70461026ae1202c1d12", "8e90ccd6bab68e741d02942d5d00b9c6");
    // The file name comes from the configuration, and its factory decides which SQLite
    // implementation backs the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observable queries can only react to tables listed here, such as job_item for the job
    // Flowable.
    return new InvalidationTracker(this, "job_item","shift_item");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `job_item`");
      _db.execSQL("DELETE FROM `shift_item`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a DELETE throws, so both deletes roll back together and neither table is
      // emptied alone.
      super.endTransaction();
      // A full WAL checkpoint writes the log into the main file; VACUUM is skipped while an outer
      // transaction is open, as SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public JobDao jobDao() {
    // Double-checked locking: the fast path reads the volatile field unlocked, and the second
    // check under the lock stops two threads from each building a JobDao_Impl.
    if (_jobDao != null) {
      return _jobDao;
    } else {
      synchronized(this) {
        if(_jobDao == null) {
          _jobDao = new JobDao_Impl(this);
        }
        return _jobDao;
      }
    }
  }

  @Override
  public ShiftDao shiftDao() {
    // Same double-checked pattern as jobDao, on the same monitor.
    if (_shiftDao != null) {
      return _shiftDao;
    } else {
      synchronized(this) {
        if(_shiftDao == null) {
          _shiftDao = new ShiftDao_Impl(this);
        }
        return _shiftDao;
      }
    }
  }
}
