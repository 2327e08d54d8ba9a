/*
 * Stores and loads ShareCenterFolder records in the sharecenterfolder table of a Room database.
 * The constructor builds four reusable statement holders, all tied to the same database: an insert
 * adapter and an update adapter that copy all 23 entity properties into statement parameters, and
 * two fixed DELETE statements. Each write method runs its statement inside a transaction that
 * commits only if no exception escapes. Each read method runs a SELECT * and maps cursor rows back
 * into new entities. The column order in each SQL string and the bind indexes in the matching bind
 * method must stay in step, or values land in the wrong columns.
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

import com.jalrovik.base.xyapp.database.entity.ShareCenterFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ShareCenterDao_Impl implements ShareCenterDao {
  /**
   * Database that every adapter and statement here is tied to, supplied by the caller; all
   * transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE; used only by saveShareCenterFolderList.
   */
  private final EntityInsertionAdapter<ShareCenterFolder> __insertionAdapterOfShareCenterFolder;

  /**
   * Rewrites the row whose id equals the entity's id; used only by updateShareCenterData.
   */
  private final EntityDeletionOrUpdateAdapter<ShareCenterFolder> __updateAdapterOfShareCenterFolder;

  /**
   * Holds a reusable compiled DELETE of every row, acquired and released around each
   * clearShareCenterFolder call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearShareCenterFolder;

  /**
   * Holds a reusable compiled DELETE for one id, whose single parameter is rebound on each
   * deleteShareCenterFolder call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteShareCenterFolder;

  /**
   * No SQL runs in the constructor; each holder compiles its query string later, when it first
   * hands out a statement.
   */
  public ShareCenterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShareCenterFolder = new EntityInsertionAdapter<ShareCenterFolder>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which lets the database assign the key, while
        // any nonzero id is kept as given. OR REPLACE means a row that clashes with an existing
        // one on a unique key, such as the same id, removes the old row before this one is
        // written.
        return "INSERT OR REPLACE INTO `ShareCenterFolder` (`id`,`displayName`,`description`,`shareId`,`authorName`,`enterpriseShareCenterId`,`thumbnail`,`playerUrl`,`vodDuration`,`shareItemType`,`favoriteVodId`,`authorType`,`shareScope`,`author`,`createTime`,`originTime`,`thirdFileUid`,`profilePicture`,`dir`,`transcriptionId`,`transcriptionName`,`fileType`,`hasValidVideoContent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareCenterFolder value) {
        // Parameter indexes follow the column list in createQuery, 1 through 23. Example: an
        // entity with id 0, a null displayName and isDir() true binds 0 at 1 (which nullif turns
        // into NULL), NULL at 2 and 1 at 19.
        stmt.bindLong(1, value.getId());
        // Absent strings are bound as SQL NULL instead of going through bindString, so the column
        // holds NULL and the read methods turn it back into a null field.
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getShareId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShareId());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthorName());
        }
        if (value.getEnterpriseShareCenterId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnterpriseShareCenterId());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnail());
        }
        if (value.getPlayerUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPlayerUrl());
        }
        // Numeric properties bind directly as longs, so zero is stored as 0 and never as NULL. On
        // read, vodDuration, shareItemType, favoriteVodId, authorType and shareScope come back
        // through getInt, and author, createTime and originTime through getLong.
        stmt.bindLong(9, value.getVodDuration());
        stmt.bindLong(10, value.getShareItemType());
        stmt.bindLong(11, value.getFavoriteVodId());
        stmt.bindLong(12, value.getAuthorType());
        stmt.bindLong(13, value.getShareScope());
        stmt.bindLong(14, value.getAuthor());
        stmt.bindLong(15, value.getCreateTime());
        stmt.bindLong(16, value.getOriginTime());
        if (value.getThirdFileUid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getThirdFileUid());
        }
        if (value.getProfilePicture() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProfilePicture());
        }
        final int _tmp;
        // The dir column holds 1 for true and 0 for false; the read methods treat any nonzero
        // value as true.
        _tmp = value.isDir() ? 1 : 0;
        stmt.bindLong(19, _tmp);
        if (value.getTranscriptionId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTranscriptionId());
        }
        if (value.getTranscriptionName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getTranscriptionName());
        }
        // fileType and hasValidVideoContent are read straight from the entity's fields rather than
        // through getters, and the read methods assign them the same way.
        stmt.bindLong(22, value.fileType);
        stmt.bindLong(23, value.hasValidVideoContent);
      }
    };
    // handle binds one entity and runs the UPDATE; when no stored id matches, no row changes.
    this.__updateAdapterOfShareCenterFolder = new EntityDeletionOrUpdateAdapter<ShareCenterFolder>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: SET id = ? at index 1 and WHERE id = ? at index 24. Both take
        // getId(), so the row keeps its key and every other column is overwritten from the entity.
        // OR REPLACE applies if the new values clash with another row on a unique constraint, and
        // that other row is then removed.
        return "UPDATE OR REPLACE `ShareCenterFolder` SET `id` = ?,`displayName` = ?,`description` = ?,`shareId` = ?,`authorName` = ?,`enterpriseShareCenterId` = ?,`thumbnail` = ?,`playerUrl` = ?,`vodDuration` = ?,`shareItemType` = ?,`favoriteVodId` = ?,`authorType` = ?,`shareScope` = ?,`author` = ?,`createTime` = ?,`originTime` = ?,`thirdFileUid` = ?,`profilePicture` = ?,`dir` = ?,`transcriptionId` = ?,`transcriptionName` = ?,`fileType` = ?,`hasValidVideoContent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareCenterFolder value) {
        // Indexes 1 to 23 mirror the insert binding exactly; only index 24 is extra.
        stmt.bindLong(1, value.getId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getShareId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShareId());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthorName());
        }
        if (value.getEnterpriseShareCenterId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnterpriseShareCenterId());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnail());
        }
        if (value.getPlayerUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPlayerUrl());
        }
        stmt.bindLong(9, value.getVodDuration());
        stmt.bindLong(10, value.getShareItemType());
        stmt.bindLong(11, value.getFavoriteVodId());
        stmt.bindLong(12, value.getAuthorType());
        stmt.bindLong(13, value.getShareScope());
        stmt.bindLong(14, value.getAuthor());
        stmt.bindLong(15, value.getCreateTime());
        stmt.bindLong(16, value.getOriginTime());
        if (value.getThirdFileUid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getThirdFileUid());
        }
        if (value.getProfilePicture() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProfilePicture());
        }
        final int _tmp;
        _tmp = value.isDir() ? 1 : 0;
        stmt.bindLong(19, _tmp);
        if (value.getTranscriptionId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTranscriptionId());
        }
        if (value.getTranscriptionName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getTranscriptionName());
        }
        stmt.bindLong(22, value.fileType);
        stmt.bindLong(23, value.hasValidVideoContent);
        // Binds the WHERE key. It is the same value as the SET id at index 1, so this statement
        // never changes a row's id.
        stmt.bindLong(24, value.getId());
      }
    };
    this.__preparedStmtOfClearShareCenterFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lower-case table name refers to the same table as `ShareCenterFolder` in the
        // adapters, because SQLite table names are case-insensitive.
        final String _query = "DELETE FROM sharecenterfolder";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteShareCenterFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL id matches no row, because id = NULL is never true in SQL, so deleting with a
        // null id removes nothing.
        final String _query = "DELETE FROM sharecenterfolder WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts every element of the list in one transaction: either all rows are written or, on an
   * exception, none are. An empty list commits an empty transaction and changes nothing.
   */
  @Override
  public void saveShareCenterFolderList(final List<ShareCenterFolder> shareCenterFolders) {
    // This Room guard throws if the blocking call is made while a suspending transaction is active
    // on the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insert once per element, rebinding the same compiled statement each time.
      __insertionAdapterOfShareCenterFolder.insert(shareCenterFolders);
      // Marks the transaction for commit. This line is skipped if insert throws, so the
      // endTransaction in finally rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row whose id matches the entity's id, inside its own transaction. The
   * number of changed rows is not returned to the caller.
   */
  @Override
  public void updateShareCenterData(final ShareCenterFolder shareCenterFolder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfShareCenterFolder.handle(shareCenterFolder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row of the table in one transaction.
   */
  @Override
  public void clearShareCenterFolder() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only in finally, after
    // endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearShareCenterFolder.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement to its holder so the next acquire can reuse the same compiled
      // statement instead of building a new one.
      __preparedStmtOfClearShareCenterFolder.release(_stmt);
    }
  }

  /**
   * Deletes the row whose id equals the given string; a null id deletes nothing.
   */
  @Override
  public void deleteShareCenterFolder(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShareCenterFolder.acquire();
    // The parameter is bound before the transaction starts; only the execution runs inside it.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so a caller cannot tell an id that matched nothing
      // from one that was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteShareCenterFolder.release(_stmt);
    }
  }

  /**
   * Returns every stored folder in the order SQLite yields, since the query has no ORDER BY. An
   * empty table gives an empty list, never null. The read runs outside any explicit transaction.
   */
  @Override
  public List<ShareCenterFolder> getAllShareCenterFolder() {
    final String _sql = "SELECT * FROM sharecenterfolder";
    // Pooled query object with zero arguments; finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read to the end and closed before the method returns, so the list holds newly
    // built entities rather than views onto the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if a
      // named column is missing, so a table without one of these columns fails here instead of
      // yielding default values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareId");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfEnterpriseShareCenterId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseShareCenterId");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfPlayerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playerUrl");
      final int _cursorIndexOfVodDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vodDuration");
      final int _cursorIndexOfShareItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareItemType");
      final int _cursorIndexOfFavoriteVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteVodId");
      final int _cursorIndexOfAuthorType = CursorUtil.getColumnIndexOrThrow(_cursor, "authorType");
      final int _cursorIndexOfShareScope = CursorUtil.getColumnIndexOrThrow(_cursor, "shareScope");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOriginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originTime");
      final int _cursorIndexOfThirdFileUid = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdFileUid");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicture");
      final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
      final int _cursorIndexOfTranscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionId");
      final int _cursorIndexOfTranscriptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionName");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfHasValidVideoContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidVideoContent");
      // The capacity is the row count, so the list never has to grow during the loop.
      final List<ShareCenterFolder> _result = new ArrayList<ShareCenterFolder>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row including the
      // first. With no rows, the loop body never runs.
      while (_cursor.moveToNext()) {
        ShareCenterFolder _item;
        _item = new ShareCenterFolder();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        // Each string column is checked with isNull first, so SQL NULL becomes a null field.
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _item.setDisplayName(null);
        } else {
          _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.setDescription(null);
        } else {
          _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        }
        if (_cursor.isNull(_cursorIndexOfShareId)) {
          _item.setShareId(null);
        } else {
          _item.setShareId(_cursor.getString(_cursorIndexOfShareId));
        }
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _item.setAuthorName(null);
        } else {
          _item.setAuthorName(_cursor.getString(_cursorIndexOfAuthorName));
        }
        if (_cursor.isNull(_cursorIndexOfEnterpriseShareCenterId)) {
          _item.setEnterpriseShareCenterId(null);
        } else {
          _item.setEnterpriseShareCenterId(_cursor.getString(_cursorIndexOfEnterpriseShareCenterId));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _item.setThumbnail(null);
        } else {
          _item.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        }
        if (_cursor.isNull(_cursorIndexOfPlayerUrl)) {
          _item.setPlayerUrl(null);
        } else {
          _item.setPlayerUrl(_cursor.getString(_cursorIndexOfPlayerUrl));
        }
        _item.setVodDuration(_cursor.getInt(_cursorIndexOfVodDuration));
        _item.setShareItemType(_cursor.getInt(_cursorIndexOfShareItemType));
        _item.setFavoriteVodId(_cursor.getInt(_cursorIndexOfFavoriteVodId));
        _item.setAuthorType(_cursor.getInt(_cursorIndexOfAuthorType));
        _item.setShareScope(_cursor.getInt(_cursorIndexOfShareScope));
        _item.setAuthor(_cursor.getLong(_cursorIndexOfAuthor));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setOriginTime(_cursor.getLong(_cursorIndexOfOriginTime));
        if (_cursor.isNull(_cursorIndexOfThirdFileUid)) {
          _item.setThirdFileUid(null);
        } else {
          _item.setThirdFileUid(_cursor.getString(_cursorIndexOfThirdFileUid));
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicture)) {
          _item.setProfilePicture(null);
        } else {
          _item.setProfilePicture(_cursor.getString(_cursorIndexOfProfilePicture));
        }
        final boolean _tmpIsDir;
        _tmpIsDir = _cursor.getInt(_cursorIndexOfIsDir) != 0;
        _item.setDir(_tmpIsDir);
        if (_cursor.isNull(_cursorIndexOfTranscriptionId)) {
          _item.setTranscriptionId(null);
        } else {
          _item.setTranscriptionId(_cursor.getString(_cursorIndexOfTranscriptionId));
        }
        if (_cursor.isNull(_cursorIndexOfTranscriptionName)) {
          _item.setTranscriptionName(null);
        } else {
          _item.setTranscriptionName(_cursor.getString(_cursorIndexOfTranscriptionName));
        }
        // Assigned straight to fields, mirroring how the adapters read these two values.
        _item.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.hasValidVideoContent = _cursor.getInt(_cursorIndexOfHasValidVideoContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released in finally, even if a column lookup or a
      // setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one folder by id and returns null when no row matches, including when id is null.
   * Only the first row the cursor yields is mapped.
   */
  @Override
  public ShareCenterFolder getShareCenterFolderById(final String id) {
    final String _sql = "SELECT * FROM sharecenterfolder WHERE id = ?";
    // Pooled query with one argument slot, which is filled next from id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareId");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfEnterpriseShareCenterId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseShareCenterId");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfPlayerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playerUrl");
      final int _cursorIndexOfVodDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vodDuration");
      final int _cursorIndexOfShareItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareItemType");
      final int _cursorIndexOfFavoriteVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteVodId");
      final int _cursorIndexOfAuthorType = CursorUtil.getColumnIndexOrThrow(_cursor, "authorType");
      final int _cursorIndexOfShareScope = CursorUtil.getColumnIndexOrThrow(_cursor, "shareScope");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOriginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originTime");
      final int _cursorIndexOfThirdFileUid = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdFileUid");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicture");
      final int _cursorIndexOfIsDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
      final int _cursorIndexOfTranscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionId");
      final int _cursorIndexOfTranscriptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionName");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfHasValidVideoContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidVideoContent");
      final ShareCenterFolder _result;
      // moveToFirst is false for an empty result, which leads to the null return.
      if (_cursor.moveToFirst()) {
        _result = new ShareCenterFolder();
        // The mapping below is the same as in getAllShareCenterFolder, applied to a single row,
        // and the two must change together.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _result.setDisplayName(null);
        } else {
          _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.setDescription(null);
        } else {
          _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        }
        if (_cursor.isNull(_cursorIndexOfShareId)) {
          _result.setShareId(null);
        } else {
          _result.setShareId(_cursor.getString(_cursorIndexOfShareId));
        }
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _result.setAuthorName(null);
        } else {
          _result.setAuthorName(_cursor.getString(_cursorIndexOfAuthorName));
        }
        if (_cursor.isNull(_cursorIndexOfEnterpriseShareCenterId)) {
          _result.setEnterpriseShareCenterId(null);
        } else {
          _result.setEnterpriseShareCenterId(_cursor.getString(_cursorIndexOfEnterpriseShareCenterId));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _result.setThumbnail(null);
        } else {
          _result.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        }
        if (_cursor.isNull(_cursorIndexOfPlayerUrl)) {
          _result.setPlayerUrl(null);
        } else {
          _result.setPlayerUrl(_cursor.getString(_cursorIndexOfPlayerUrl));
        }
        _result.setVodDuration(_cursor.getInt(_cursorIndexOfVodDuration));
        _result.setShareItemType(_cursor.getInt(_cursorIndexOfShareItemType));
        _result.setFavoriteVodId(_cursor.getInt(_cursorIndexOfFavoriteVodId));
        _result.setAuthorType(_cursor.getInt(_cursorIndexOfAuthorType));
        _result.setShareScope(_cursor.getInt(_cursorIndexOfShareScope));
        _result.setAuthor(_cursor.getLong(_cursorIndexOfAuthor));
        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _result.setOriginTime(_cursor.getLong(_cursorIndexOfOriginTime));
        if (_cursor.isNull(_cursorIndexOfThirdFileUid)) {
          _result.setThirdFileUid(null);
        } else {
          _result.setThirdFileUid(_cursor.getString(_cursorIndexOfThirdFileUid));
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicture)) {
          _result.setProfilePicture(null);
        } else {
          _result.setProfilePicture(_cursor.getString(_cursorIndexOfProfilePicture));
        }
        final boolean _tmpIsDir;
        _tmpIsDir = _cursor.getInt(_cursorIndexOfIsDir) != 0;
        _result.setDir(_tmpIsDir);
        if (_cursor.isNull(_cursorIndexOfTranscriptionId)) {
          _result.setTranscriptionId(null);
        } else {
          _result.setTranscriptionId(_cursor.getString(_cursorIndexOfTranscriptionId));
        }
        if (_cursor.isNull(_cursorIndexOfTranscriptionName)) {
          _result.setTranscriptionName(null);
        } else {
          _result.setTranscriptionName(_cursor.getString(_cursorIndexOfTranscriptionName));
        }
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
   * Empty because every column maps to a string, a number or a boolean stored as 1/0, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
