/*
 * Builds the Room database that stores one table, uiconfig, and hands out its single DAO.
 * createOpenHelper supplies Room with a delegate that creates, drops, opens and validates the
 * table at schema version 5. The stored identity hash lets Room detect a schema mismatch when the
 * database is opened. createInvalidationTracker names the tables whose changes notify observers,
 * and clearAllTables wipes and compacts the file. getUiConfigDao creates the DAO once, on first
 * request, and reuses it afterwards.
 */
package com.jalrovik.base.xyapp.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalrovik.base.xyapp.database.dao.UiConfigDao;
import com.jalrovik.base.xyapp.database.dao.UiConfigDao_XYStatelessDataBase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XYStatelessDataBase_Impl extends XYStatelessDataBase {
    /**
     * The DAO is created lazily. It is volatile so that a thread seeing it non-null in the
     * unlocked check also sees a fully built object.
     */
    private volatile UiConfigDao _uiConfigDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(5) sets schema version 5, so any change to uiconfig needs a higher version and
        // a migration. Room compares the identity hash, the first string after the delegate, with
        // the one stored in room_master_table when the database opens.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // config_key is the only primary-key column and is NOT NULL with default ''.
                // image_status is NOT NULL with no default, so every insert must supply it. The
                // other text columns may be null and default to ''.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `uiconfig` (`config_key` TEXT NOT NULL DEFAULT '', `config_value` TEXT DEFAULT '', `config_scope` TEXT DEFAULT '', `image_local_path` TEXT DEFAULT '', `image_md5` TEXT DEFAULT '', `image_status` INTEGER NOT NULL, PRIMARY KEY(`config_key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row, so recreating the tables overwrites the
                // stored hash instead of adding another. It must equal the identity hash passed to
                // RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3444a4702db864d056198ecf0888c11')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs when data is dropped instead of migrated. After the table is gone, each
                // registered callback gets onDestructiveMigration, in list order.
                _db.execSQL("DROP TABLE IF EXISTS `uiconfig`");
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
                // mDatabase is set before the invalidation tracker is initialised and before the
                // callbacks run, so both work against the open database.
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
                // Runs before any migration step and removes the FTS sync triggers Room may have
                // installed.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // This is the expected schema. Each TableInfo.Column takes the name, type, notNull
                // flag, primary-key position (1 for config_key, 0 for the rest) and default,
                // matching the CREATE TABLE above column for column.
                final HashMap<String, TableInfo.Column> _columnsUiconfig = new HashMap<String, TableInfo.Column>(6);
                _columnsUiconfig.put("config_key", new TableInfo.Column("config_key", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsUiconfig.put("config_value", new TableInfo.Column("config_value", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsUiconfig.put("config_scope", new TableInfo.Column("config_scope", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsUiconfig.put("image_local_path", new TableInfo.Column("image_local_path", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsUiconfig.put("image_md5", new TableInfo.Column("image_md5", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsUiconfig.put("image_status", new TableInfo.Column("image_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUiconfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUiconfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUiconfig = new TableInfo("uiconfig", _columnsUiconfig, _foreignKeysUiconfig, _indicesUiconfig);
                final TableInfo _existingUiconfig = TableInfo.read(_db, "uiconfig");
                // Any difference from the expected table makes this return an invalid result, and
                // Room then refuses to open the database. Examples are a missing column, a changed
                // default, or image_status losing NOT NULL. The message lists both the expected
                // and the found table.
                if (! _infoUiconfig.equals(_existingUiconfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "uiconfig(com.jalrovik.base.xyapp.database.entity.UiConfigEntity).\n"
                            + " Expected:\n" + _infoUiconfig + "\n"
                            + " Found:\n" + _existingUiconfig);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d3444a4702db864d056198ecf0888c11", "73b7182448bff370fcd3c988d4b65cbb");
        // The file name and context come from the DatabaseConfiguration, and that configuration's
        // factory builds the actual helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only uiconfig is tracked, with no shadow or view tables. A table left out of this list
        // never notifies its observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "uiconfig");
    }

    @Override
    public void clearAllTables() {
        // The delete, checkpoint and VACUUM that follow block, so calling this on the main thread
        // is rejected.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `uiconfig`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally even if the delete failed. The FULL checkpoint writes the
            // write-ahead log back into the main file before VACUUM compacts it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this step is skipped when the caller
            // still holds an outer transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO class to the type converters it declares, so Room can check they are
        // supplied before the DAO is used.
        _typeConvertersMap.put(UiConfigDao.class, UiConfigDao_XYStatelessDataBase_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public UiConfigDao getUiConfigDao() {
        // Double-checked locking: once the DAO exists, the fast path skips synchronisation. The
        // second null check under the lock stops two racing threads from each building their own
        // DAO.
        if (_uiConfigDao != null) {
            return _uiConfigDao;
        } else {
            synchronized(this) {
                if(_uiConfigDao == null) {
                    _uiConfigDao = new UiConfigDao_XYStatelessDataBase_Impl(this);
                }
                return _uiConfigDao;
            }
        }
    }
}
