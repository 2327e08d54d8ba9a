/*
 * Implements ContactRelationDao against a RoomDatabase, holding one prepared adapter per kind of
 * write and building read queries per call. Each write runs in its own transaction, which is
 * marked successful only after the statement runs, so a thrown error rolls it back. Reads acquire
 * a pooled RoomSQLiteQuery and bind contactId when needed. They then map each cursor row onto a
 * new ContactRelation column by column, and always close the cursor and release the query. The
 * column order id, dgid, type, contactId, orderId is shared by the insert, update and read code
 * and must stay in step with the entity.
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

import com.jalrovik.base.xyapp.database.entity.ContactRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContactRelationDao_Impl implements ContactRelationDao {
  /**
   * Database that all adapters and queries run against; the transactions below are opened on it
   * directly.
   */
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE and is used by both insertContactRelation overloads.
   */
  private final EntityInsertionAdapter<ContactRelation> __insertionAdapterOfContactRelation;

  /**
   * Writes with INSERT OR IGNORE and is used only by insertSearchContactRelation, so its caller
   * can tell whether the row went in.
   */
  private final EntityInsertionAdapter<ContactRelation> __insertionAdapterOfContactRelation_1;

  /**
   * Deletes by primary key id only; other fields of the passed entity are not compared.
   */
  private final EntityDeletionOrUpdateAdapter<ContactRelation> __deletionAdapterOfContactRelation;

  /**
   * Rewrites every column of the row whose id matches.
   */
  private final EntityDeletionOrUpdateAdapter<ContactRelation> __updateAdapterOfContactRelation;

  /**
   * Reusable statement that clears the whole table, acquired and released on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteContactRelation;

  public ContactRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactRelation = new EntityInsertionAdapter<ContactRelation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ContactRelation` (`id`,`dgid`,`type`,`contactId`,`orderId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactRelation value) {
        // Null strings are bound as SQL NULL. Placeholders are numbered from 1 in the column order
        // listed in the query.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDgid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDgid());
        }
        // type and orderId are bound as numbers with no null check.
        stmt.bindLong(3, value.getType());
        if (value.getContactId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactId());
        }
        stmt.bindLong(5, value.getOrderId());
      }
    };
    this.__insertionAdapterOfContactRelation_1 = new EntityInsertionAdapter<ContactRelation>(__db) {
      @Override
      public String createQuery() {
        // If the id already exists, the stored row is left as is and nothing is written.
        return "INSERT OR IGNORE INTO `ContactRelation` (`id`,`dgid`,`type`,`contactId`,`orderId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactRelation value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDgid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDgid());
        }
        stmt.bindLong(3, value.getType());
        if (value.getContactId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactId());
        }
        stmt.bindLong(5, value.getOrderId());
      }
    };
    this.__deletionAdapterOfContactRelation = new EntityDeletionOrUpdateAdapter<ContactRelation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContactRelation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactRelation value) {
        // With a null id the WHERE clause compares id = NULL, which is never true, so no row is
        // deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfContactRelation = new EntityDeletionOrUpdateAdapter<ContactRelation>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched. OR REPLACE makes a unique clash remove the other row
        // rather than fail.
        return "UPDATE OR REPLACE `ContactRelation` SET `id` = ?,`dgid` = ?,`type` = ?,`contactId` = ?,`orderId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactRelation value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDgid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDgid());
        }
        stmt.bindLong(3, value.getType());
        if (value.getContactId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactId());
        }
        stmt.bindLong(5, value.getOrderId());
        // Binds the id again for the WHERE id = ? placeholder; without it, position 6 would stay
        // unbound.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteContactRelation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ContactRelation";
      }
    };
  }

  @Override
  public void insertContactRelation(final ContactRelation contactRelation) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactRelation.insert(contactRelation);
      // Skipped when insert throws, so endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSearchContactRelation(final ContactRelation contactRelation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 when OR IGNORE skipped the row because of a clash, otherwise the new rowid.
      long _result = __insertionAdapterOfContactRelation_1.insertAndReturnId(contactRelation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertContactRelation(final List<ContactRelation> relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so if row 3 of 5 throws, rows 1 and 2 are rolled
      // back too.
      __insertionAdapterOfContactRelation.insert(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContactRelation(final ContactRelation relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count returned by handle is dropped, so callers cannot tell whether a row
      // matched.
      __deletionAdapterOfContactRelation.handle(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContactRelation(final List<ContactRelation> relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is deleted by its id in turn within the same transaction.
      __deletionAdapterOfContactRelation.handleMultiple(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateContactRelation(final ContactRelation relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on the entity's current id, so an entity whose id is not stored updates nothing.
      __updateAdapterOfContactRelation.handle(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContactRelation() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only in finally, after it ends, so the pooled
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContactRelation.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContactRelation.release(_stmt);
    }
  }

  @Override
  public List<ContactRelation> getContactRelationList() {
    final String _sql = "SELECT *FROM ContactRelation";
    // Takes zero bind arguments; the pooled query is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as is, without copying it, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDgid = CursorUtil.getColumnIndexOrThrow(_cursor, "dgid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      // Sized from getCount so the list does not grow while filling; an empty table gives an empty
      // list.
      final List<ContactRelation> _result = new ArrayList<ContactRelation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactRelation _item;
        _item = new ContactRelation();
        final String _tmpId;
        // A NULL column leaves the field null instead of reading a value.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDgid;
        if (_cursor.isNull(_cursorIndexOfDgid)) {
          _tmpDgid = null;
        } else {
          _tmpDgid = _cursor.getString(_cursorIndexOfDgid);
        }
        _item.setDgid(_tmpDgid);
        final int _tmpType;
        // Read as int with no null check, mirroring how it was bound.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        }
        _item.setContactId(_tmpContactId);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ContactRelation> getContactRelationByContactId(final String contactId) {
    final String _sql = "SELECT *FROM ContactRelation where contactId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null contactId binds NULL, and contactId = NULL matches nothing, so the result is an empty
    // list rather than every row.
    if (contactId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contactId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDgid = CursorUtil.getColumnIndexOrThrow(_cursor, "dgid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final List<ContactRelation> _result = new ArrayList<ContactRelation>(_cursor.getCount());
      // Creates one new ContactRelation per row and fills it through setters in the same column
      // order as the insert.
      while(_cursor.moveToNext()) {
        final ContactRelation _item;
        _item = new ContactRelation();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDgid;
        if (_cursor.isNull(_cursorIndexOfDgid)) {
          _tmpDgid = null;
        } else {
          _tmpDgid = _cursor.getString(_cursorIndexOfDgid);
        }
        _item.setDgid(_tmpDgid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        }
        _item.setContactId(_tmpContactId);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ContactRelation quereyContactRelationByContactId(final String contactId) {
    final String _sql = "SELECT *FROM ContactRelation where contactId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same null rule as the list query: a null contactId always returns null.
    if (contactId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contactId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDgid = CursorUtil.getColumnIndexOrThrow(_cursor, "dgid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final ContactRelation _result;
      // Only the first row is read. With several rows for one contactId and no ORDER BY, which row
      // comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new ContactRelation();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpDgid;
        if (_cursor.isNull(_cursorIndexOfDgid)) {
          _tmpDgid = null;
        } else {
          _tmpDgid = _cursor.getString(_cursorIndexOfDgid);
        }
        _result.setDgid(_tmpDgid);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        }
        _result.setContactId(_tmpContactId);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
      } else {
        // No matching row gives null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns both on every path,
      // including a mapping error.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column maps to a String or a number, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
