/*
 * Implements Room data access for the shift_item table. The constructor builds three statement
 * holders once: an insert-or-replace adapter, a delete-by-id adapter and an unconditional
 * delete-all statement. Each write runs inside a transaction on the shared RoomDatabase. The read
 * side returns a Flowable that reruns the SELECT whenever Room reports a change to shift_item, and
 * maps every cursor row into a Shift.
 */
package com.evberio.myshifts.data.shift;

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
public class ShiftDao_Impl implements ShiftDao {
    // Every adapter and query here runs against this one database, and the transactions are begun
    // and ended on it.
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertionAdapterOfShift;
    private final EntityDeletionOrUpdateAdapter deletionAdapterOfShift;
    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    public ShiftDao_Impl(RoomDatabase db) {
        this.db = db;
        // The bind positions 1 to 8 follow the column order in the INSERT text. Adding or
        // reordering a column means changing the query and bind together. INSERT OR REPLACE lets a
        // Shift saved again under an existing id overwrite its row, which the shift form relies on
        // to edit.
        this.insertionAdapterOfShift = new EntityInsertionAdapter<Shift>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `shift_item`(`id`,`job_name`,`job_color`,`date`,`start_time`,`end_time`,`breakTime`,`proof_img`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Shift value) {
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getJobName());
                // The Int colour is widened to a long here and read back with getInt when rows are
                // mapped, so a negative value such as the one in the repository test comes back
                // unchanged.
                stmt.bindLong(3, (long) value.getColor());
                stmt.bindString(4, value.getDate());
                stmt.bindString(5, value.getStartTime());
                stmt.bindString(6, value.getEndTime());
                stmt.bindString(7, value.getBreakTime());
                // proof_img is the only nullable column.
                if (value.getProofImg() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindBlob(8, value.getProofImg());
                }
            }
        };
        // Only the id is bound, so the other fields of the passed Shift are ignored. A Shift whose
        // id has no row deletes nothing.
        this.deletionAdapterOfShift = new EntityDeletionOrUpdateAdapter<Shift>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `shift_item` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Shift value) {
                stmt.bindString(1, value.getId());
            }
        };
        // A SharedSQLiteStatement compiles its SQL once and lends it out. Every acquire must be
        // matched by a release.
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM shift_item";
                return _query;
            }
        };
    }

    @Override
    public void insertShift(Shift shift) {
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
        // block rolls the write back.
        db.beginTransaction();
        try {
            insertionAdapterOfShift.insert(shift);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteShift(Shift shift) {
        db.beginTransaction();
        try {
            deletionAdapterOfShift.handle(shift);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before the transaction and given back in the finally block after
        // endTransaction, so it returns to the holder even when the delete throws.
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
    public Flowable<List<Shift>> getAllItemsFlowable() {
        final String _sql = "SELECT * FROM shift_item";
        // The pooled query has no arguments. It is released only when the callable is finalized,
        // not after each run, because the Flowable reruns this same statement on every change to
        // the table.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This table list decides which invalidations make RxRoom run the callable again. A write
        // to any other table does not refresh this list.
        return RxRoom.createFlowable(db, new String[]{"shift_item"}, new Callable<List<Shift>>() {
            @Override
            public List<Shift> call() throws Exception {
                final Cursor _cursor = db.query(_statement);
                try {
                    // Column indexes are resolved once per run. A missing column throws
                    // IllegalArgumentException instead of reading the wrong data.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("job_color");
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
                    final int _cursorIndexOfBreakTime = _cursor.getColumnIndexOrThrow("breakTime");
                    final int _cursorIndexOfProofImg = _cursor.getColumnIndexOrThrow("proof_img");
                    // The list is sized from the row count. An empty table yields an empty list,
                    // not null.
                    final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // The constructor arguments follow the column order. A NULL proof_img
                        // becomes a null field, and anything else becomes the stored bytes.
                        final Shift _item = new Shift(
                                _cursor.getString(_cursorIndexOfId),
                                _cursor.getString(_cursorIndexOfJobName),
                                _cursor.getInt(_cursorIndexOfColor),
                                _cursor.getString(_cursorIndexOfDate),
                                _cursor.getString(_cursorIndexOfStartTime),
                                _cursor.getString(_cursorIndexOfEndTime),
                                _cursor.getString(_cursorIndexOfBreakTime),
                                _cursor.isNull(_cursorIndexOfProofImg) ? null : _cursor.getBlob(_cursorIndexOfProofImg));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
