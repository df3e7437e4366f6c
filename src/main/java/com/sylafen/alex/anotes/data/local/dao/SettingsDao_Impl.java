/*
 * Stores and reads a single settings row through Room. The constructor builds an upsert adapter
 * that pairs an INSERT with an UPDATE, and both bind the same SettingsObj fields in the same
 * column order. upsert runs that adapter inside a transaction as a suspending call. getS reads the
 * row with id 1 on the calling thread and maps each column back into a SettingsObj. Both methods
 * share the one RoomDatabase given at construction.
 */
package com.sylafen.alex.anotes.data.local.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylafen.alex.anotes.data.local.obj.SettingsObj;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl implements SettingsDao {
  private final RoomDatabase __db;

  private final EntityUpsertionAdapter<SettingsObj> __upsertionAdapterOfSettingsObj;

  public SettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The upsertion adapter tries the INSERT first and falls back to the UPDATE when the insert
    // hits a unique-constraint conflict on the key.
    this.__upsertionAdapterOfSettingsObj = new EntityUpsertionAdapter<SettingsObj>(new EntityInsertionAdapter<SettingsObj>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SettingsObj entity) {
        statement.bindLong(1, entity.getId());
        // dataReceivedDate is a nullable Long, so a null has to be bound as SQL NULL; passing it
        // to bindLong would fail on unboxing.
        if (entity.getDataReceivedDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getDataReceivedDate());
        }
        // The boolean is stored as integer 1 or 0, and getS turns any nonzero value back into
        // true.
        final int _tmp = entity.isNotesEdited() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindString(4, entity.getViewMode());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `SettingsObj` (`id`,`dataReceivedDate`,`isNotesEdited`,`viewMode`) VALUES (?,?,?,?)";
      }
    }, new EntityDeletionOrUpdateAdapter<SettingsObj>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SettingsObj entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getDataReceivedDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getDataReceivedDate());
        }
        final int _tmp = entity.isNotesEdited() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindString(4, entity.getViewMode());
        // The fifth placeholder is the WHERE id, so the row updated is the one whose id equals the
        // entity's id, and id is rewritten to that same value.
        statement.bindLong(5, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `SettingsObj` SET `id` = ?,`dataReceivedDate` = ?,`isNotesEdited` = ?,`viewMode` = ? WHERE `id` = ?";
      }
    });
  }

  @Override
  public Object upsert(final SettingsObj settings, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If upsert throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
        // write back.
        __db.beginTransaction();
        try {
          __upsertionAdapterOfSettingsObj.upsert(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public SettingsObj getS() {
    final String _sql = "SELECT * FROM SettingsObj WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // getS blocks the calling thread, and Room asserts here that it is not called from inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the SELECT * column order does not matter, and a missing
      // column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDataReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataReceivedDate");
      final int _cursorIndexOfIsNotesEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotesEdited");
      final int _cursorIndexOfViewMode = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMode");
      final SettingsObj _result;
      // Only the first row is read. If no row has id 1, for example before the first upsert, the
      // method returns null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Long _tmpDataReceivedDate;
        if (_cursor.isNull(_cursorIndexOfDataReceivedDate)) {
          _tmpDataReceivedDate = null;
        } else {
          _tmpDataReceivedDate = _cursor.getLong(_cursorIndexOfDataReceivedDate);
        }
        final boolean _tmpIsNotesEdited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNotesEdited);
        _tmpIsNotesEdited = _tmp != 0;
        final String _tmpViewMode;
        _tmpViewMode = _cursor.getString(_cursorIndexOfViewMode);
        _result = new SettingsObj(_tmpId,_tmpDataReceivedDate,_tmpIsNotesEdited,_tmpViewMode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally happens even when mapping a
      // column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because this DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
