/*
 * Room's implementation of FileTransferDao (what Room's annotation processor writes; the build runs
 * no processor, so it stands here). Inserts bind the nine columns; the lookup maps one row back.
 */
package com.chat.utils.filetransfer.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class FileTransferDao_Impl implements FileTransferDao {
    private final RoomDatabase __db;

    /**
     * OR ABORT: inserting a record whose nonzero id already exists fails instead of overwriting
     * the row.
     */
    private final EntityInsertionAdapter<FileTransferInfo> __insertionAdapterOfFileTransferInfo;

    /**
     * OR REPLACE: an existing row with the same id is deleted and the new values are inserted
     * under that id.
     */
    private final EntityInsertionAdapter<FileTransferInfo> __insertionAdapterOfFileTransferInfo_1;

    public FileTransferDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileTransferInfo = new EntityInsertionAdapter<FileTransferInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so SQLite assigns the next autoincrement
                // id. A fresh FileTransferInfo, whose id is 0, therefore always gets a new row.
                return "INSERT OR ABORT INTO `file_transfer` (`id`,`taskId`,`fileId`,`filename`,`localPath`,`length`,`transferUrl`,`type`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileTransferInfo value) {
                bindInfo(stmt, value);
            }
        };
        this.__insertionAdapterOfFileTransferInfo_1 = new EntityInsertionAdapter<FileTransferInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `file_transfer` (`id`,`taskId`,`fileId`,`filename`,`localPath`,`length`,`transferUrl`,`type`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileTransferInfo value) {
                bindInfo(stmt, value);
            }
        };
    }

    /**
     * A null field is stored as SQL NULL; every other value is bound as text.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Indexes 1 to 9 follow the column order of both INSERT statements, so the column list and
     * these bindings must change together.
     */
    private static void bindInfo(SupportSQLiteStatement stmt, FileTransferInfo value) {
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getTaskId());
        bindString(stmt, 3, value.getFileId());
        bindString(stmt, 4, value.getFilename());
        bindString(stmt, 5, value.getLocalPath());
        stmt.bindLong(6, value.getLength());
        bindString(stmt, 7, value.getTransferUrl());
        stmt.bindLong(8, value.getType());
        bindString(stmt, 9, value.getUserId());
    }

    @Override
    public long addFileInfo(final FileTransferInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new row id, which the caller can store in the record so that a later
            // updateFileInfo replaces this row.
            long _result = __insertionAdapterOfFileTransferInfo.insertAndReturnId(info);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long updateFileInfo(final FileTransferInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With the record's existing id this overwrites that row. With id 0 it adds a row, the
            // same as addFileInfo.
            long _result = __insertionAdapterOfFileTransferInfo_1.insertAndReturnId(info);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public FileTransferInfo getDownloadFileInfo(final String fileId, final String userId) {
        // LIMIT 1: when several rows match, only the first one SQLite returns is mapped.
        final String _sql = "SELECT * FROM file_transfer WHERE fileId = ? AND userId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null argument is bound as NULL, and "fileId = NULL" is never true in SQL, so a null
        // file id or user id finds no row.
        if (fileId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, fileId);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
            final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfTransferUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "transferUrl");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final FileTransferInfo _result;
            // No matching row gives null, which the caller must handle.
            if (_cursor.moveToFirst()) {
                _result = new FileTransferInfo();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : _cursor.getString(_cursorIndexOfTaskId));
                _result.setFileId(_cursor.isNull(_cursorIndexOfFileId) ? null : _cursor.getString(_cursorIndexOfFileId));
                _result.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
                _result.setLocalPath(_cursor.isNull(_cursorIndexOfLocalPath) ? null : _cursor.getString(_cursorIndexOfLocalPath));
                _result.setLength(_cursor.getLong(_cursorIndexOfLength));
                _result.setTransferUrl(_cursor.isNull(_cursorIndexOfTransferUrl) ? null : _cursor.getString(_cursorIndexOfTransferUrl));
                _result.setType(_cursor.getInt(_cursorIndexOfType));
                _result.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even if mapping throws: it closes the cursor and returns the statement to
            // RoomSQLiteQuery's pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because every column is a plain string or number that needs no type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
