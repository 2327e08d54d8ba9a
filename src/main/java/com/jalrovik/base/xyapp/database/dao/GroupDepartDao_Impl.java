/*
 * Keeps GroupDepart rows in a SQLite table through Room. Each write method opens a transaction on
 * the shared RoomDatabase, runs one adapter or shared statement, marks the transaction successful
 * and then ends it, so a write that throws is rolled back as a whole. Inserts and updates copy six
 * entity fields into positional parameters, and deletes match on uid alone. The list query maps
 * every cursor row back into a new GroupDepart. All methods block the calling thread.
 */
package com.jalrovik.base.xyapp.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrovik.base.xyapp.database.entity.GroupDepart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GroupDepartDao_Impl implements GroupDepartDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupDepart> __insertionAdapterOfGroupDepart;

  private final EntityDeletionOrUpdateAdapter<GroupDepart> __deletionAdapterOfGroupDepart;

  private final EntityDeletionOrUpdateAdapter<GroupDepart> __updateAdapterOfGroupDepart;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupDepart;

  public GroupDepartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupDepart = new EntityInsertionAdapter<GroupDepart>(__db) {
      @Override
      public String createQuery() {
        // uid goes through nullif(?, 0), so an entity whose uid is still 0 is written with a NULL
        // uid and the database chooses the key. OR REPLACE drops an existing row that clashes on a
        // key or unique column instead of failing.
        return "INSERT OR REPLACE INTO `GroupDepart` (`uid`,`id`,`callable`,`name`,`visible`,`version`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDepart value) {
        // Binding positions must follow the column list in createQuery: uid 1, id 2, callable 3,
        // name 4, visible 5, version 6. Shifting one binding moves every later value into the
        // wrong column.
        stmt.bindLong(1, value.uid);
        // A null string is bound explicitly as SQL NULL, and getGroupDepartList reads it back as
        // null.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; getGroupDepartList reads any
        // nonzero value back as true.
        _tmp = value.isCallable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final int _tmp_1;
        _tmp_1 = value.isVisible() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getVersion());
      }
    };
    this.__deletionAdapterOfGroupDepart = new EntityDeletionOrUpdateAdapter<GroupDepart>(__db) {
      @Override
      public String createQuery() {
        // Only uid picks the row, so the other fields of the passed entity have no effect. An
        // entity whose uid has no row deletes nothing.
        return "DELETE FROM `GroupDepart` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDepart value) {
        stmt.bindLong(1, value.uid);
      }
    };
    this.__updateAdapterOfGroupDepart = new EntityDeletionOrUpdateAdapter<GroupDepart>(__db) {
      @Override
      public String createQuery() {
        // Every column, uid included, is rewritten, but the row is found through the uid bound
        // last. OR REPLACE removes another row that would clash on a unique column instead of
        // aborting.
        return "UPDATE OR REPLACE `GroupDepart` SET `uid` = ?,`id` = ?,`callable` = ?,`name` = ?,`visible` = ?,`version` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDepart value) {
        stmt.bindLong(1, value.uid);
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        final int _tmp;
        _tmp = value.isCallable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final int _tmp_1;
        _tmp_1 = value.isVisible() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getVersion());
        // Parameter 7 repeats uid for the WHERE clause; with uid 5 the statement rewrites the row
        // whose uid is 5.
        stmt.bindLong(7, value.uid);
      }
    };
    this.__preparedStmtOfDeleteGroupDepart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One compiled statement is shared and reused by every call to the no-argument
        // deleteGroupDepart.
        final String _query = "DELETE FROM GroupDepart";
        return _query;
      }
    };
  }

  @Override
  public void insertGroupDepart(final GroupDepart groupDepart) {
    // Room check that fails fast if this blocking call is made while a suspending transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupDepart.insert(groupDepart);
      // This line is reached only if the insert did not throw; without it, endTransaction rolls
      // the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroupDepart(final List<GroupDepart> groupDepartList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the list go in one transaction. Either every row is written, or, if one insert
      // throws, none is; an empty list commits without writing.
      __insertionAdapterOfGroupDepart.insert(groupDepartList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupDepart(final GroupDepart groupDepart) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroupDepart.handle(groupDepart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupDepart(final List<GroupDepart> groupDepartList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroupDepart.handleMultiple(groupDepartList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroupDepart(final GroupDepart groupDepart) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGroupDepart.handle(groupDepart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupDepart() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupDepart.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupDepart.release(_stmt);
    }
  }

  @Override
  public List<GroupDepart> getGroupDepartList() {
    // The whole table is read with no ORDER BY, so the rows come in whatever order SQLite returns
    // them.
    final String _sql = "SELECT *FROM GroupDepart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of letting the wrong field be read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCallable = CursorUtil.getColumnIndexOrThrow(_cursor, "callable");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<GroupDepart> _result = new ArrayList<GroupDepart>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupDepart _item;
        _item = new GroupDepart();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final boolean _tmpCallable;
        // The stored 1 or 0 becomes a boolean again; any nonzero value reads as true.
        _tmpCallable = _cursor.getInt(_cursorIndexOfCallable) != 0;
        _item.setCallable(_tmpCallable);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final boolean _tmpVisible;
        _tmpVisible = _cursor.getInt(_cursorIndexOfVisible) != 0;
        _item.setVisible(_tmpVisible);
        _item.setVersion(_cursor.getInt(_cursorIndexOfVersion));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released on every path, including when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every field maps to a string or an integer column, so no type
   * converters are involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
