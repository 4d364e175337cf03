/*
 * Maps ThingBean objects to and from the ThingBean table for the coroutine-based DAO interface.
 * The constructor builds two write adapters, and both fill the seven columns through one shared
 * binder. Each write runs inside a transaction, so a batch is stored whole or not at all. Each
 * read acquires a pooled statement, binds its arguments and hands it to query, which turns rows
 * into ThingBean objects and gives the statement back. Every public method returns what
 * CoroutinesRoom.execute returns from Java, which is either the result or the coroutine suspension
 * marker.
 */
package com.galdedex.ic.db.entity;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

/**
 * Room DAO for ThingBean, kept by hand like ClockInLogBeanDao_Impl. Each method hands its work to
 * CoroutinesRoom.execute, which runs it off the caller's thread and resumes the continuation.
 */
public final class ThingBeanDao_Impl implements ThingBeanDao {
    private final RoomDatabase db;

    /**
     * The insert statement is kept by the adapter and reused for every item of every call.
     */
    private final EntityInsertionAdapter<ThingBean> insertionAdapterOfThingBean;

    private final EntityDeletionOrUpdateAdapter<ThingBean> updateAdapterOfThingBean;

    public ThingBeanDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapterOfThingBean = new EntityInsertionAdapter<ThingBean>(database) {
            @Override
            public String createQuery() {
                // With OR ABORT, an id already in the table makes the statement throw. The
                // transaction in insert then undoes the whole batch.
                return "INSERT OR ABORT INTO `ThingBean` (`id`,`name`,`dayCount`,`progress`,`currentDate`,`cover`,`type`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ThingBean value) {
                bindThingBean(stmt, value);
            }
        };
        this.updateAdapterOfThingBean = new EntityDeletionOrUpdateAdapter<ThingBean>(database) {
            @Override
            public String createQuery() {
                // Parameters 1 to 7 are the SET list, filled by bindThingBean. Parameter 8 is the
                // WHERE id, filled from the same getId, so the id is written back unchanged.
                return "UPDATE OR ABORT `ThingBean` SET `id` = ?,`name` = ?,`dayCount` = ?,`progress` = ?,`currentDate` = ?,`cover` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ThingBean value) {
                bindThingBean(stmt, value);
                // The row to change is the one with this item's id; a null id matches none.
                if (value.getId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getId());
                }
            }
        };
    }

    /**
     * Parameter positions 1 to 7 follow the column order of both statements above. The update
     * adapter reuses this binder and adds position 8 itself.
     */
    private static void bindThingBean(SupportSQLiteStatement stmt, ThingBean value) {
        // A null id is bound as SQL NULL, so an insert gets a new key.
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.getId());
        }
        stmt.bindString(2, value.getName());
        stmt.bindLong(3, value.getDayCount());
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getCurrentDate());
        stmt.bindString(6, value.getCover());
        stmt.bindLong(7, value.getType());
    }

    @Override
    public Object insert(final ThingBean[] item, Continuation<? super Unit> continuation) {
        // true sends the work to Room's transaction dispatcher; the reads below pass false and use
        // its query dispatcher.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // Inserts the items in array order inside the shared transaction. For example,
                    // inserting [a, b] where b's id already exists throws on b, and the rollback
                    // removes a too.
                    insertionAdapterOfThingBean.insert(item);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final ThingBean[] item, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // Runs the UPDATE once per element. An element whose id matches no row changes
                    // nothing and raises no error; AppDatabaseTest relies on this.
                    updateAdapterOfThingBean.handleMultiple(item);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<ThingBean>> continuation) {
        // No placeholders, so 0 bind slots. The statement is handed back to the pool inside query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ThingBean", 0);
        return CoroutinesRoom.execute(db, false, new Callable<List<ThingBean>>() {
            @Override
            public List<ThingBean> call() throws Exception {
                return query(_statement);
            }
        }, continuation);
    }

    @Override
    public Object getOne(final long id, Continuation<? super ThingBean> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ThingBean where id==?", 1);
        // Bound now, before the callable runs on another thread, so the statement is complete when
        // it is handed over.
        _statement.bindLong(1, id);
        return CoroutinesRoom.execute(db, false, new Callable<ThingBean>() {
            @Override
            public ThingBean call() throws Exception {
                // No row with this id gives null.
                final List<ThingBean> _result = query(_statement);
                // id is the primary key, so the list holds at most one row.
                return _result.isEmpty() ? null : _result.get(0);
            }
        }, continuation);
    }

    /**
     * Runs the statement and reads every row; the statement is released exactly once, even when
     * the query throws.
     */
    private List<ThingBean> query(RoomSQLiteQuery _statement) {
        // false asks for no in-memory copy of the cursor; rows are read straight from it below.
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            // Columns are found by name, so the order in which SELECT * returns them doesn't
            // matter; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "dayCount");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // The row count sizes the list so that it doesn't grow while rows are added.
            final List<ThingBean> _result = new ArrayList<ThingBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // id is nullable in ThingBean, so SQL NULL is kept as null rather than read as a
                // number.
                final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
                _result.add(new ThingBean(_tmpId,
                        _cursor.getString(_cursorIndexOfName),
                        _cursor.getInt(_cursorIndexOfDayCount),
                        _cursor.getInt(_cursorIndexOfProgress),
                        _cursor.getLong(_cursorIndexOfCurrentDate),
                        _cursor.getString(_cursorIndexOfCover),
                        _cursor.getInt(_cursorIndexOfType)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
