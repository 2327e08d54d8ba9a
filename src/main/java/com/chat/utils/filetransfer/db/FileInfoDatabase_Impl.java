/*
 * Room's implementation of FileInfoDatabase (what Room's annotation processor writes; the build
 * runs no processor, so it stands here): creates and validates the file_transfer table at schema
 * version 1 and hands out the one FileTransferDao.
 */
package com.chat.utils.filetransfer.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room.databaseBuilder instantiates this class by its name, the abstract database's name plus
 * _Impl.
 */
public final class FileInfoDatabase_Impl extends FileInfoDatabase {
    /**
     * The DAO is created lazily on first request; it is volatile for the double-checked locking in
     * getFileTransferDao.
     */
    private volatile FileTransferDao _fileTransferDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The version given to the delegate must equal the @Database version. Room compares it
        // with the version stored in the file to decide between create, migrate or open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns mirror FileTransferInfo's fields. The primitive fields id, length and
                // type are NOT NULL, and id autoincrements.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `file_transfer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` TEXT, `fileId` TEXT, `filename` TEXT, `localPath` TEXT, `length` INTEGER NOT NULL, `transferUrl` TEXT, `type` INTEGER NOT NULL, `userId` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema's identity hash so that a later open can detect a file written
                // with a different schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1c2f1e0c4a4d7e9a3f6b8c2d1e0f47')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used on destructive migration. Callbacks hear of it only after the table is
                // dropped.
                _db.execSQL("DROP TABLE IF EXISTS `file_transfer`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and invalidation tracking is started before user
                // callbacks run, so the callbacks can already query through Room.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Compares the table found on disk with the columns this code expects. A mismatch
            // makes the open fail with the Expected/Found text built below.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(9);
                // Arguments: name, SQL type, not-null, primary-key position (1 only for id, 0 for
                // the rest), and no default value.
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("fileId", new TableInfo.Column("fileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("transferUrl", new TableInfo.Column("transferUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _info = new TableInfo("file_transfer", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(_db, "file_transfer");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "file_transfer(com.chat.utils.filetransfer.db.FileTransferInfo).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5b1c2f1e0c4a4d7e9a3f6b8c2d1e0f47", "a6f0e2b1c3d4e5f60718293a4b5c6d7e");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the file_transfer table is tracked for invalidation; there are no views or shadow
        // tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file_transfer");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `file_transfer`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction has ended: the checkpoint flushes the WAL, and VACUUM,
            // which cannot run inside a transaction, reclaims the freed space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FileTransferDao.class, FileTransferDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public FileTransferDao getFileTransferDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the lock
        // ensures only one instance is made.
        if (_fileTransferDao != null) {
            return _fileTransferDao;
        } else {
            synchronized (this) {
                if (_fileTransferDao == null) {
                    _fileTransferDao = new FileTransferDao_Impl(this);
                }
                return _fileTransferDao;
            }
        }
    }
}
