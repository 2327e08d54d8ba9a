/*
 * Stores and reads virtual-background configuration rows in the virtual_config table, using the
 * Room database passed to the constructor. The constructor builds three reusable statements: an
 * insert-or-replace that binds all seven columns, a delete matched only on config_key, and a
 * statement that empties the table. The write methods run each statement inside a transaction. The
 * two readers bind one parameter, run a select, and copy each cursor row into a new
 * VirtualConfigEntity, one column at a time. Every method first asserts it is not inside a
 * suspending transaction, so none of these blocking calls may be made from one.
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

import com.jalrovik.base.xyapp.database.entity.VirtualConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class VirtualBgDao_Impl implements VirtualBgDao {
  /**
   * Database that owns the connection and the transactions that every method opens and closes.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement, so writing an entity whose key is already stored
   * replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<VirtualConfigEntity> __insertionAdapterOfVirtualConfigEntity;

  /**
   * Deletes by config_key alone, so any entity with the same key removes the row whatever its
   * other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter<VirtualConfigEntity> __deletionAdapterOfVirtualConfigEntity;

  /**
   * Cached DELETE statement with no WHERE clause; every acquire must be paired with a release so
   * the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearVirtualBgConfig;

  public VirtualBgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVirtualConfigEntity = new EntityInsertionAdapter<VirtualConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the indices in bind below: 1 key, 2 value, 3 scope, 4
        // local path, 5 md5, 6 status, 7 order.
        return "INSERT OR REPLACE INTO `virtual_config` (`config_key`,`config_value`,`config_scope`,`image_local_path`,`image_md5`,`image_status`,`order`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VirtualConfigEntity value) {
        // Each nullable string is bound as SQL NULL instead of being passed as null to bindString.
        if (value.getConfigKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConfigKey());
        }
        if (value.getConfigValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConfigValue());
        }
        if (value.getConfigScope() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConfigScope());
        }
        if (value.getImageLocalPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageLocalPath());
        }
        if (value.getImageMd5() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageMd5());
        }
        final int _tmp;
        // The boolean status is stored as an integer, with true as 1 and false as 0; the readers
        // turn any non-zero value back into true.
        _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getOrder() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrder());
        }
      }
    };
    this.__deletionAdapterOfVirtualConfigEntity = new EntityDeletionOrUpdateAdapter<VirtualConfigEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `virtual_config` WHERE `config_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VirtualConfigEntity value) {
        // A null key binds NULL, and because `config_key = NULL` is never true in SQL, such a
        // delete removes no row.
        if (value.getConfigKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConfigKey());
        }
      }
    };
    this.__preparedStmtOfClearVirtualBgConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every configuration row in every scope is removed.
        final String _query = "DELETE FROM virtual_config";
        return _query;
      }
    };
  }

  @Override
  public void saveVirtualBgConfig(final VirtualConfigEntity... virtualBgConfigEntity) {
    // All varargs entities are inserted in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. An empty
    // array commits without writing anything.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVirtualConfigEntity.insert(virtualBgConfigEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVirtualConfig(final VirtualConfigEntity VirtualConfigEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete bound from this entity's config_key; a key that matches no row
      // changes nothing.
      __deletionAdapterOfVirtualConfigEntity.handle(VirtualConfigEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearVirtualBgConfig() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it goes back to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVirtualBgConfig.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearVirtualBgConfig.release(_stmt);
    }
  }

  @Override
  public VirtualConfigEntity getVirtualBgConfig(final String configKey) {
    final String _sql = "SELECT * FROM virtual_config WHERE config_key = ?";
    // Borrows a pooled query object sized for one argument; it is released in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, which no row matches under `=`, so the method then returns null.
    if (configKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, configKey);
    }
    __db.assertNotSuspendingTransaction();
    // false returns the cursor as it is instead of copying it, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name; a missing column throws here instead of
      // reading the wrong one.
      final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
      final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
      final int _cursorIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
      final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
      final int _cursorIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final VirtualConfigEntity _result;
      // Only the first row is read; when there is no row the result is null.
      if (_cursor.moveToFirst()) {
        _result = new VirtualConfigEntity();
        final String _tmpConfigKey;
        if (_cursor.isNull(_cursorIndexOfConfigKey)) {
          _tmpConfigKey = null;
        } else {
          _tmpConfigKey = _cursor.getString(_cursorIndexOfConfigKey);
        }
        _result.setConfigKey(_tmpConfigKey);
        final String _tmpConfigValue;
        if (_cursor.isNull(_cursorIndexOfConfigValue)) {
          _tmpConfigValue = null;
        } else {
          _tmpConfigValue = _cursor.getString(_cursorIndexOfConfigValue);
        }
        _result.setConfigValue(_tmpConfigValue);
        final String _tmpConfigScope;
        if (_cursor.isNull(_cursorIndexOfConfigScope)) {
          _tmpConfigScope = null;
        } else {
          _tmpConfigScope = _cursor.getString(_cursorIndexOfConfigScope);
        }
        _result.setConfigScope(_tmpConfigScope);
        final String _tmpImageLocalPath;
        if (_cursor.isNull(_cursorIndexOfImageLocalPath)) {
          _tmpImageLocalPath = null;
        } else {
          _tmpImageLocalPath = _cursor.getString(_cursorIndexOfImageLocalPath);
        }
        _result.setImageLocalPath(_tmpImageLocalPath);
        final String _tmpImageMd5;
        if (_cursor.isNull(_cursorIndexOfImageMd5)) {
          _tmpImageMd5 = null;
        } else {
          _tmpImageMd5 = _cursor.getString(_cursorIndexOfImageMd5);
        }
        _result.setImageMd5(_tmpImageMd5);
        final boolean _tmpStatus;
        final int _tmp;
        // image_status is read as an int and turned back into the boolean, so 1 becomes true and 0
        // becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _result.setStatus(_tmpStatus);
        final String _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when a read
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VirtualConfigEntity> getVirtualBgConfigByScope(final String scope) {
    // Uses the same row mapping as getVirtualBgConfig, but collects every row whose config_scope
    // equals scope.
    final String _sql = "SELECT * FROM virtual_config WHERE config_scope = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
      final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
      final int _cursorIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
      final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
      final int _cursorIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      // The list is presized to the row count; an unknown scope or a null scope gives an empty
      // list, never null.
      final List<VirtualConfigEntity> _result = new ArrayList<VirtualConfigEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once, in cursor order.
      while (_cursor.moveToNext()) {
        final VirtualConfigEntity _item;
        _item = new VirtualConfigEntity();
        final String _tmpConfigKey;
        if (_cursor.isNull(_cursorIndexOfConfigKey)) {
          _tmpConfigKey = null;
        } else {
          _tmpConfigKey = _cursor.getString(_cursorIndexOfConfigKey);
        }
        _item.setConfigKey(_tmpConfigKey);
        final String _tmpConfigValue;
        if (_cursor.isNull(_cursorIndexOfConfigValue)) {
          _tmpConfigValue = null;
        } else {
          _tmpConfigValue = _cursor.getString(_cursorIndexOfConfigValue);
        }
        _item.setConfigValue(_tmpConfigValue);
        final String _tmpConfigScope;
        if (_cursor.isNull(_cursorIndexOfConfigScope)) {
          _tmpConfigScope = null;
        } else {
          _tmpConfigScope = _cursor.getString(_cursorIndexOfConfigScope);
        }
        _item.setConfigScope(_tmpConfigScope);
        final String _tmpImageLocalPath;
        if (_cursor.isNull(_cursorIndexOfImageLocalPath)) {
          _tmpImageLocalPath = null;
        } else {
          _tmpImageLocalPath = _cursor.getString(_cursorIndexOfImageLocalPath);
        }
        _item.setImageLocalPath(_tmpImageLocalPath);
        final String _tmpImageMd5;
        if (_cursor.isNull(_cursorIndexOfImageMd5)) {
          _tmpImageMd5 = null;
        } else {
          _tmpImageMd5 = _cursor.getString(_cursorIndexOfImageMd5);
        }
        _item.setImageMd5(_tmpImageMd5);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        final String _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every field is a string or a boolean stored as an
   * integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
