/*
 * Implements MyFolderDao on top of a RoomDatabase, storing MyFolderData objects as rows of an
 * eighteen-column SQLite table. The constructor builds four reusable pieces: an insert-or-replace
 * adapter, an update adapter, and two shared DELETE statements. Each write method runs one of them
 * inside its own transaction, so a batch either fully lands or rolls back. The two read methods
 * turn cursor rows back into MyFolderData, finding each column by name and applying the same null
 * and boolean rules the writers used. Every adapter and statement is bound to the one RoomDatabase
 * passed in.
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

import com.jalrovik.base.xyapp.database.entity.MyFolderData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MyFolderDao_Impl implements MyFolderDao {
  /**
   * Database that every adapter and statement below is tied to; it also supplies the begin,
   * mark-successful and end transaction calls used around each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole MyFolderData objects with INSERT OR REPLACE, so a row that conflicts with an
   * existing one replaces it instead of failing the batch.
   */
  private final EntityInsertionAdapter<MyFolderData> __insertionAdapterOfMyFolderData;

  /**
   * Rewrites every column of the row whose id equals the object's own id; only updateMyFolderData
   * uses it.
   */
  private final EntityDeletionOrUpdateAdapter<MyFolderData> __updateAdapterOfMyFolderData;

  /**
   * Compiled once and reused by clearMyFolderData; each use must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearMyFolderData;

  /**
   * Reused by deleteMyFolderData, with the id bound again on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMyFolderData;

  public MyFolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyFolderData = new EntityInsertionAdapter<MyFolderData>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions: 1 is id, 5 is authorName, 6 is
        // enterpriseShareCenterId and 18 is hasValidVideoContent. bind() must fill the
        // placeholders in exactly this order.
        return "INSERT OR REPLACE INTO `MyFolderData` (`id`,`displayName`,`folderId`,`vodDuration`,`authorName`,`enterpriseShareCenterId`,`dir`,`shared`,`publicID`,`thumbnail`,`favoriteId`,`cryptoKey`,`author`,`type`,`transcriptionId`,`transcriptionName`,`fileType`,`hasValidVideoContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyFolderData value) {
        // Nullable strings go in as SQL NULL instead of being passed to bindString, which rejects
        // a null argument.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        // Primitive long fields are always bound, so these columns never receive NULL from this
        // adapter.
        stmt.bindLong(3, value.getFolderId());
        stmt.bindLong(4, value.getDuration());
        // getOperator() lands in authorName and getTimestamp() lands in enterpriseShareCenterId.
        // The read methods use the same pairing, so each value comes back through setOperator and
        // setTimestamp.
        stmt.bindLong(5, value.getOperator());
        stmt.bindLong(6, value.getTimestamp());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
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
        if (value.getTranscriptionId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTranscriptionId());
        }
        if (value.getTranscriptionName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTranscriptionName());
        }
        // These two values are read from public fields rather than getters, and the read methods
        // assign them the same way.
        stmt.bindLong(17, value.fileType);
        stmt.bindLong(18, value.hasValidVideoContent);
      }
    };
    this.__updateAdapterOfMyFolderData = new EntityDeletionOrUpdateAdapter<MyFolderData>(__db) {
      @Override
      public String createQuery() {
        // The first 18 placeholders carry the new values and the 19th, in the WHERE clause, picks
        // the row by id. OR REPLACE lets the update overwrite another row that would otherwise
        // break a uniqueness constraint, instead of aborting.
        return "UPDATE OR REPLACE `MyFolderData` SET `id` = ?,`displayName` = ?,`folderId` = ?,`vodDuration` = ?,`authorName` = ?,`enterpriseShareCenterId` = ?,`dir` = ?,`shared` = ?,`publicID` = ?,`thumbnail` = ?,`favoriteId` = ?,`cryptoKey` = ?,`author` = ?,`type` = ?,`transcriptionId` = ?,`transcriptionName` = ?,`fileType` = ?,`hasValidVideoContent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyFolderData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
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
        if (value.getTranscriptionId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTranscriptionId());
        }
        if (value.getTranscriptionName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTranscriptionName());
        }
        stmt.bindLong(17, value.fileType);
        stmt.bindLong(18, value.hasValidVideoContent);
        // Binds the id a second time, at position 19 for the WHERE clause. If the id is null the
        // clause becomes id = NULL, which matches no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getId());
        }
      }
    };
    this.__preparedStmtOfClearMyFolderData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM myfolderdata";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMyFolderData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM myfolderdata WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If any row throws, endTransaction runs without
   * setTransactionSuccessful and none of the list is kept; an empty list commits nothing.
   */
  @Override
  public void saveMyFolderList(final List<MyFolderData> myFolderDataList) {
    // Throws if called while a suspending Room transaction is active, because this method opens
    // its own blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyFolderData.insert(myFolderDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates at most the row whose id matches myFolderData's id. With no match nothing is written
   * and no error is raised.
   */
  @Override
  public void updateMyFolderData(final MyFolderData myFolderData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMyFolderData.handle(myFolderData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearMyFolderData() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and handed back in the finally block,
    // so later calls can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMyFolderData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMyFolderData.release(_stmt);
    }
  }

  /**
   * Deletes the rows whose id equals the given number; with no match the statement affects zero
   * rows.
   */
  @Override
  public void deleteMyFolderData(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMyFolderData.acquire();
    // Placeholders are 1-based, so the only argument goes in position 1.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMyFolderData.release(_stmt);
    }
  }

  /**
   * Returns every row as a new MyFolderData, in whatever order SQLite yields them. An empty table
   * gives an empty list, never null.
   */
  @Override
  public List<MyFolderData> getAllMyFolderData() {
    final String _sql = "SELECT * FROM myfolderdata";
    // Takes a pooled query object for zero arguments; the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is rather than a copied one, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the loop reads by index.
      // If the table lacks a column, this throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vodDuration");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseShareCenterId");
      final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfCryptoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cryptoKey");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTranscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionId");
      final int _cursorIndexOfTranscriptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionName");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfHasValidVideoContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidVideoContent");
      // Presized to the row count so the list does not grow while it fills.
      final List<MyFolderData> _result = new ArrayList<MyFolderData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyFolderData _item;
        _item = new MyFolderData();
        final String _tmpId;
        // A NULL string column becomes a null field; only the string columns get this check.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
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
        final boolean _tmpDir;
        final int _tmp;
        // Any non-zero integer reads back as true, so a stored 1 gives true and 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfDir);
        _tmpDir = _tmp != 0;
        _item.setDir(_tmpDir);
        final boolean _tmpShared;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShared);
        _tmpShared = _tmp_1 != 0;
        _item.setShared(_tmpShared);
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
        final String _tmpTranscriptionId;
        if (_cursor.isNull(_cursorIndexOfTranscriptionId)) {
          _tmpTranscriptionId = null;
        } else {
          _tmpTranscriptionId = _cursor.getString(_cursorIndexOfTranscriptionId);
        }
        _item.setTranscriptionId(_tmpTranscriptionId);
        final String _tmpTranscriptionName;
        if (_cursor.isNull(_cursorIndexOfTranscriptionName)) {
          _tmpTranscriptionName = null;
        } else {
          _tmpTranscriptionName = _cursor.getString(_cursorIndexOfTranscriptionName);
        }
        _item.setTranscriptionName(_tmpTranscriptionName);
        // Assigned straight to the public fields, mirroring how bind() reads them.
        _item.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.hasValidVideoContent = _cursor.getInt(_cursorIndexOfHasValidVideoContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are always released, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same column mapping as getAllMyFolderData but for one id. Only the first matching row
   * is read, and null is returned when no row matches.
   */
  @Override
  public MyFolderData getMyFolderDataById(final long id) {
    final String _sql = "SELECT * FROM myfolderdata WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long into the single placeholder at position 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vodDuration");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseShareCenterId");
      final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final int _cursorIndexOfPublicID = CursorUtil.getColumnIndexOrThrow(_cursor, "publicID");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfCryptoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cryptoKey");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTranscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionId");
      final int _cursorIndexOfTranscriptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionName");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfHasValidVideoContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidVideoContent");
      final MyFolderData _result;
      // moveToFirst returns false on an empty result, and that sends control to the null return
      // below.
      if(_cursor.moveToFirst()) {
        _result = new MyFolderData();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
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
        final boolean _tmpDir;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDir);
        _tmpDir = _tmp != 0;
        _result.setDir(_tmpDir);
        final boolean _tmpShared;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShared);
        _tmpShared = _tmp_1 != 0;
        _result.setShared(_tmpShared);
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
        final String _tmpTranscriptionId;
        if (_cursor.isNull(_cursorIndexOfTranscriptionId)) {
          _tmpTranscriptionId = null;
        } else {
          _tmpTranscriptionId = _cursor.getString(_cursorIndexOfTranscriptionId);
        }
        _result.setTranscriptionId(_tmpTranscriptionId);
        final String _tmpTranscriptionName;
        if (_cursor.isNull(_cursorIndexOfTranscriptionName)) {
          _tmpTranscriptionName = null;
        } else {
          _tmpTranscriptionName = _cursor.getString(_cursorIndexOfTranscriptionName);
        }
        _result.setTranscriptionName(_tmpTranscriptionName);
        _result.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.hasValidVideoContent = _cursor.getInt(_cursorIndexOfHasValidVideoContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly to a string, long, int or boolean, so
   * no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
