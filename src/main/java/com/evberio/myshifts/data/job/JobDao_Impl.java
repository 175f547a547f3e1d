/*
 * Implements JobDao over the job_item table: upsert by name, delete by name, delete all, and an Rx
 * Flowable of every row. Three statement helpers are built once in the constructor and reused for
 * each call. Each write runs in its own transaction on the shared RoomDatabase. The Flowable
 * reruns its query whenever job_item is reported changed and maps each row back into a Job.
 */
package com.evberio.myshifts.data.job;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class JobDao_Impl implements JobDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertionAdapterOfJob;
    private final EntityDeletionOrUpdateAdapter deletionAdapterOfJob;
    // One compiled DELETE statement, reused across deleteAll calls through acquire and release.
    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    public JobDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfJob = new EntityInsertionAdapter<Job>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes insertJob an upsert: a job whose name already exists overwrites
                // that row instead of failing on the primary key.
                return "INSERT OR REPLACE INTO `job_item`(`name`,`color`,`color_position`,`is_per_hour`,`rate`,`company`,`position`,`currency`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Placeholder indexes start at 1 and follow the column order of createQuery;
            // reordering either side breaks the mapping.
            @Override
            public void bind(SupportSQLiteStatement stmt, Job value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                stmt.bindLong(2, (long) value.getColor());
                stmt.bindLong(3, (long)value.getColorPosition());
                final int _tmp;
                // A per-hour job binds 1, any other binds 0; reading maps every nonzero value back
                // to true.
                _tmp = value.isPerHour() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                stmt.bindDouble(5, value.getRate());
                if (value.getCompany() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCompany());
                }
                if (value.getPosition() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPosition());
                }
                stmt.bindLong(8, (long) value.getCurrency());
            }
        };
        this.deletionAdapterOfJob = new EntityDeletionOrUpdateAdapter<Job>(db) {
            @Override
            public String createQuery() {
                // Matches on name only, so the other fields of the given Job are ignored and an
                // unknown name deletes nothing.
                return "DELETE FROM `job_item` WHERE `name` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Job value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
            }
        };
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM job_item";
                return _query;
            }
        };
    }

    @Override
    public void insertJob(Job job) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        db.beginTransaction();
        try {
            insertionAdapterOfJob.insert(job);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteJob(Job job) {
        db.beginTransaction();
        try {
            deletionAdapterOfJob.handle(job);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally after it ends, so the statement
        // goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Flowable<List<Job>> getAllItemsFlowable() {
        final String _sql = "SELECT * FROM job_item";
        // Zero bind arguments, since the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom calls this Callable on subscription and again each time job_item is invalidated,
        // emitting a fresh list.
        return RxRoom.createFlowable(db, new String[]{"job_item"}, new Callable<List<Job>>() {
            @Override
            public List<Job> call() throws Exception {
                final Cursor _cursor = db.query(_statement);
                try {
                    // Indexes are looked up by column name, so SELECT * column order does not
                    // matter; a missing column throws.
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfColorPosition = _cursor.getColumnIndexOrThrow("color_position");
                    final int _cursorIndexOfIsPerHour = _cursor.getColumnIndexOrThrow("is_per_hour");
                    final int _cursorIndexOfRate = _cursor.getColumnIndexOrThrow("rate");
                    final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
                    final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
                    final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
                    // Sized to the row count; an empty table gives an empty list, not null.
                    final List<Job> _result = new ArrayList<Job>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Job _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final int _tmpColor;
                        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                        final int _tmpColorPosition;
                        _tmpColorPosition = _cursor.getInt(_cursorIndexOfColorPosition);
                        final boolean _tmpIsPerHour;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsPerHour);
                        _tmpIsPerHour = _tmp != 0;
                        final double _tmpRate;
                        _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
                        final String _tmpCompany;
                        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
                        final String _tmpPosition;
                        _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                        final int _tmpCurrency;
                        _tmpCurrency = _cursor.getInt(_cursorIndexOfCurrency);
                        _item = new Job(_tmpName, _tmpColor, _tmpColorPosition, _tmpIsPerHour, _tmpRate, _tmpCompany, _tmpPosition, _tmpCurrency);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so a mapping error does not leak the cursor.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query goes back to its pool only when this Callable is finalized, because
                // the Flowable may rerun it many times before then.
                _statement.release();
            }
        });
    }
}
