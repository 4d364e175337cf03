/*
 * Stores and reads clock-in log rows in a Room-backed SQLite table through coroutine-style methods
 * that each take a Continuation. The constructor builds one insertion adapter that maps an
 * entity's four fields to columns in order, and insert runs that adapter inside a write
 * transaction. The two read methods build a pooled query up front; when it executes, they turn
 * each cursor row back into an entity, newest time first, then close the cursor and release the
 * query. Each method hands a Callable to CoroutinesRoom.execute, which runs it off the caller and
 * returns through the Continuation.
 */
package com.galdedex.kci.db.entity;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ClockInLogBeanDao_Impl implements ClockInLogBeanDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<ClockInLogBean> insertionAdapterOfClockInLogBean;

    public ClockInLogBeanDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapterOfClockInLogBean = new EntityInsertionAdapter<ClockInLogBean>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict, such as a duplicate id, throw. Inside
                // insert's transaction this rolls back the whole batch, not just the conflicting
                // row.
                return "INSERT OR ABORT INTO `ClockInLogBean`(`id`,`taskId`,`log`,`time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ClockInLogBean value) {
                // A null id is bound as SQL NULL because binding it with bindLong would unbox null
                // and throw.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                // taskId and time are bound with no null branch, unlike id and log.
                stmt.bindLong(2, value.getTaskId());
                if (value.getLog() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLog());
                }
                stmt.bindLong(4, value.getTime());
            }
        };
    }

    @Override
    public Object insert(final ClockInLogBean[] clockInLogBeans,
            Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the Callable as a transactional write.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // setTransactionSuccessful is reached only after the whole array is inserted. If
                // any row throws, endTransaction in the finally block rolls everything back. For
                // example, with three beans where the second conflicts, none of the three is
                // stored.
                db.beginTransaction();
                try {
                    insertionAdapterOfClockInLogBean.insert(clockInLogBeans);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<ClockInLogBean>> continuation) {
        final String _sql = "SELECT * FROM ClockInLogBean order by time desc";
        // The query is acquired here but released only in the Callable's finally block, so the
        // Callable must run exactly once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(db, false, new Callable<List<ClockInLogBean>>() {
            @Override
            public List<ClockInLogBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false);
                try {
                    // Column indices are looked up by name once, before the row loop. A missing
                    // column throws here rather than partway through the rows.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    // The list is presized to the row count, and an empty table yields an empty
                    // list, never null.
                    final List<ClockInLogBean> _result = new ArrayList<ClockInLogBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ClockInLogBean _item;
                        final Long _tmpId;
                        // The explicit isNull check keeps a NULL id as null, since getLong would
                        // turn it into 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final long _tmpTaskId;
                        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                        final String _tmpLog;
                        // getString returns null for a NULL log, so no check is needed here.
                        _tmpLog = _cursor.getString(_cursorIndexOfLog);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item = new ClockInLogBean(_tmpId,_tmpTaskId,_tmpLog,_tmpTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getLogs(final long start, final long end,
            Continuation<? super List<ClockInLogBean>> continuation) {
        // The range is half-open: with start=1000 and end=2000, a row at time 1000 is included and
        // one at 2000 is not. Adjacent windows therefore never count a row twice, and end <= start
        // returns an empty list.
        final String _sql = "SELECT * FROM ClockInLogBean where time>=? and time<? order by time desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Bind positions are 1-based and follow the order of the placeholders, so start fills
        // time>=? and end fills time<?.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, start);
        _argIndex = 2;
        _statement.bindLong(_argIndex, end);
        return CoroutinesRoom.execute(db, false, new Callable<List<ClockInLogBean>>() {
            @Override
            public List<ClockInLogBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                    final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    // Rows are mapped exactly as in getAll, including the null handling for id and
                    // log.
                    final List<ClockInLogBean> _result = new ArrayList<ClockInLogBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ClockInLogBean _item;
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final long _tmpTaskId;
                        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                        final String _tmpLog;
                        _tmpLog = _cursor.getString(_cursorIndexOfLog);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item = new ClockInLogBean(_tmpId,_tmpTaskId,_tmpLog,_tmpTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing returns the query to Room's pool, which is why it happens after
                    // the cursor is closed and whether or not mapping threw.
                    _statement.release();
                }
            }
        }, continuation);
    }


}
