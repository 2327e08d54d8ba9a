/*
 * Implements XYVideoFolderDao on the XyVideoFolderData table of the Room database given to the
 * constructor. The constructor prepares an insert adapter, an update adapter and two shared delete
 * statements. Each write runs inside a transaction that commits only if no exception occurs. The
 * readers resolve column positions by name and copy each row into a new XyVideoFolderData. Several
 * columns are named unlike their properties: duration is stored in vodDuration, operator in
 * authorName, timestamp in enterpriseShareCenterId and thumbnailUrl in thumbnail. Table names are
 * case-insensitive in SQL, so both spellings name the same table.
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

import com.jalrovik.base.xyapp.database.entity.XyVideoFolderData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class XYVideoFolderDao_Impl implements XYVideoFolderDao {
  /**
   * Database whose transactions wrap every write and whose connection runs every query.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter used for whole lists; rows that conflict are replaced.
   */
  private final EntityInsertionAdapter<XyVideoFolderData> __insertionAdapterOfXyVideoFolderData;

  /**
   * Update adapter that rewrites all columns of the row matching the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<XyVideoFolderData> __updateAdapterOfXyVideoFolderData;

  /**
   * Cached DELETE with no WHERE clause, which empties the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearXyVideoFolderData;

  /**
   * Cached DELETE with one id placeholder, bound again on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteXYVideoFolderData;

  public XYVideoFolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXyVideoFolderData = new EntityInsertionAdapter<XyVideoFolderData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is inserted without an
        // explicit key, and the database can assign one when id is an integer primary key. Any
        // other id, for example 42, is kept and replaces an existing row 42. Placeholders 1 to 14
        // match the bind indices below.
        return "INSERT OR REPLACE INTO `XyVideoFolderData` (`id`,`displayName`,`folderId`,`vodDuration`,`authorName`,`enterpriseShareCenterId`,`dir`,`shared`,`publicID`,`thumbnail`,`favoriteId`,`cryptoKey`,`author`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XyVideoFolderData value) {
        // The id is always bound as a number; the nullif in the query handles the 0 case.
        stmt.bindLong(1, value.getId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        stmt.bindLong(3, value.getFolderId());
        // Binding follows the column list, not the property names: duration goes to vodDuration,
        // operator to authorName and timestamp to enterpriseShareCenterId.
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getOperator());
        stmt.bindLong(6, value.getTimestamp());
        final int _tmp;
        // The booleans dir and shared are stored as 1 or 0, and any non-zero value reads back as
        // true.
        _tmp = value.isDir() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isShared() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // The nullable strings publicID, thumbnail and cryptoKey bind NULL when absent; the
        // numeric fields are bound directly, without a null check.
        if (value.getPublicID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPublicID());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailUrl());
        }
        stmt.bindLong(11, value.getFavoriteId());
        if (value.getCryptoKey() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCryptoKey());
        }
        stmt.bindLong(13, value.getAuthor());
        stmt.bindLong(14, value.getType());
      }
    };
    this.__updateAdapterOfXyVideoFolderData = new EntityDeletionOrUpdateAdapter<XyVideoFolderData>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE sets all fourteen columns of the row whose id equals placeholder 15.
        // If the new values collide with another row's unique constraint, that other row is
        // deleted instead of the update failing.
        return "UPDATE OR REPLACE `XyVideoFolderData` SET `id` = ?,`displayName` = ?,`folderId` = ?,`vodDuration` = ?,`authorName` = ?,`enterpriseShareCenterId` = ?,`dir` = ?,`shared` = ?,`publicID` = ?,`thumbnail` = ?,`favoriteId` = ?,`cryptoKey` = ?,`author` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XyVideoFolderData value) {
        stmt.bindLong(1, value.getId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        stmt.bindLong(3, value.getFolderId());
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getOperator());
        stmt.bindLong(6, value.getTimestamp());
        final int _tmp;
        _tmp = value.isDir() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isShared() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getPublicID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPublicID());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailUrl());
        }
        stmt.bindLong(11, value.getFavoriteId());
        if (value.getCryptoKey() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCryptoKey());
        }
        stmt.bindLong(13, value.getAuthor());
        stmt.bindLong(14, value.getType());
        // The id is bound twice: index 1 writes the same value back into the id column, and index
        // 15 selects the row. The entity's id must therefore already exist, or nothing changes.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfClearXyVideoFolderData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every folder row is removed.
        final String _query = "DELETE FROM xyvideofolderdata";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteXYVideoFolderData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Its single placeholder is filled by deleteXYVideoFolderData before each run.
        final String _query = "DELETE FROM xyvideofolderdata WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveXyVideoList(final List<XyVideoFolderData> xyVideoFolderData) {
    // The whole list is inserted in one transaction, so a failure partway rolls back the rows
    // already written; an empty list commits with no change.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfXyVideoFolderData.insert(xyVideoFolderData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateXYVideoFolderData(final XyVideoFolderData xyVideoFolderData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the update for this one entity; an id that matches no row leaves the table
      // unchanged.
      __updateAdapterOfXyVideoFolderData.handle(xyVideoFolderData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearXyVideoFolderData() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after endTransaction in
    // the finally block, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearXyVideoFolderData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearXyVideoFolderData.release(_stmt);
    }
  }

  @Override
  public void deleteXYVideoFolderData(final long permissionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteXYVideoFolderData.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction begins; an id with no matching row deletes nothing
    // and raises no error.
    _stmt.bindLong(_argIndex, permissionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteXYVideoFolderData.release(_stmt);
    }
  }

  @Override
  public List<XyVideoFolderData> getAllXYVideoFolderData() {
    final String _sql = "SELECT * FROM xyvideofolderdata";
    // Zero arguments are declared because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by column name once per query; a missing column throws here
      // instead of misreading data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vodDuration");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseShareCenterId");
      final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
      final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfCryptoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cryptoKey");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<XyVideoFolderData> _result = new ArrayList<XyVideoFolderData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XyVideoFolderData _item;
        _item = new XyVideoFolderData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        _item.setFolderId(_tmpFolderId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final long _tmpOperator;
        _tmpOperator = _cursor.getLong(_cursorIndexOfOperator);
        _item.setOperator(_tmpOperator);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final boolean _tmpIsDir;
        final int _tmp;
        // A stored 1 becomes true and 0 becomes false; shared below is converted the same way.
        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
        _tmpIsDir = _tmp != 0;
        _item.setDir(_tmpIsDir);
        final boolean _tmpIsShared;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShared);
        _tmpIsShared = _tmp_1 != 0;
        _item.setShared(_tmpIsShared);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _item.setPublicID(_tmpPublicID);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final long _tmpFavoriteId;
        _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
        _item.setFavoriteId(_tmpFavoriteId);
        final String _tmpCryptoKey;
        if (_cursor.isNull(_cursorIndexOfCryptoKey)) {
          _tmpCryptoKey = null;
        } else {
          _tmpCryptoKey = _cursor.getString(_cursorIndexOfCryptoKey);
        }
        _item.setCryptoKey(_tmpCryptoKey);
        final long _tmpAuthor;
        _tmpAuthor = _cursor.getLong(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public XyVideoFolderData getXYVideoFolderDataById(final long permissionId) {
    final String _sql = "SELECT * FROM xyvideofolderdata WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long against the id column; if no row matches, the method returns null.
    _statement.bindLong(_argIndex, permissionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vodDuration");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseShareCenterId");
      final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
      final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfCryptoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cryptoKey");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final XyVideoFolderData _result;
      // Only the first row is mapped; when there is no row the result is null.
      if (_cursor.moveToFirst()) {
        _result = new XyVideoFolderData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        _result.setFolderId(_tmpFolderId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final long _tmpOperator;
        _tmpOperator = _cursor.getLong(_cursorIndexOfOperator);
        _result.setOperator(_tmpOperator);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final boolean _tmpIsDir;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDir);
        _tmpIsDir = _tmp != 0;
        _result.setDir(_tmpIsDir);
        final boolean _tmpIsShared;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShared);
        _tmpIsShared = _tmp_1 != 0;
        _result.setShared(_tmpIsShared);
        final String _tmpPublicID;
        if (_cursor.isNull(_cursorIndexOfPublicID)) {
          _tmpPublicID = null;
        } else {
          _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
        }
        _result.setPublicID(_tmpPublicID);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        final long _tmpFavoriteId;
        _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
        _result.setFavoriteId(_tmpFavoriteId);
        final String _tmpCryptoKey;
        if (_cursor.isNull(_cursorIndexOfCryptoKey)) {
          _tmpCryptoKey = null;
        } else {
          _tmpCryptoKey = _cursor.getString(_cursorIndexOfCryptoKey);
        }
        _result.setCryptoKey(_tmpCryptoKey);
        final long _tmpAuthor;
        _tmpAuthor = _cursor.getLong(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps to a string, a number or a boolean that needs
   * no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
