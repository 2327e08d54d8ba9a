/*
 * The per-user Room database (version 19): call records, meeting rooms, the enterprise directory,
 * UI and virtual-background settings, folders, the stored login and the cloud meeting rooms. One
 * database file per app id and server, opened by createDatabase and shared through getDatabase.
 */
package com.jalrovik.base.xyapp.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalrovik.base.xyapp.database.dao.CallRecordDao;
import com.jalrovik.base.xyapp.database.dao.ContactNumberDao;
import com.jalrovik.base.xyapp.database.dao.ContactRelationDao;
import com.jalrovik.base.xyapp.database.dao.DbAvailableCMRDao;
import com.jalrovik.base.xyapp.database.dao.DepartmentDao;
import com.jalrovik.base.xyapp.database.dao.ExtensionDao;
import com.jalrovik.base.xyapp.database.dao.GroupDepartDao;
import com.jalrovik.base.xyapp.database.dao.LoginDao;
import com.jalrovik.base.xyapp.database.dao.MeetingRoomDao;
import com.jalrovik.base.xyapp.database.dao.MyFolderDao;
import com.jalrovik.base.xyapp.database.dao.OperationGuideDao;
import com.jalrovik.base.xyapp.database.dao.ShareCenterDao;
import com.jalrovik.base.xyapp.database.dao.UiConfigDao;
import com.jalrovik.base.xyapp.database.dao.VirtualBgDao;
import com.jalrovik.base.xyapp.database.dao.XYVideoFolderDao;

public abstract class XyStatefulDatabase extends RoomDatabase {

    private static volatile XyStatefulDatabase database;

    public abstract CallRecordDao getCallRecordDao();

    public abstract MeetingRoomDao getMeetingRoomDao();

    public abstract GroupDepartDao getGroupDepartDao();

    public abstract DepartmentDao getDepartmentDao();

    public abstract ContactNumberDao getContactNumberDao();

    public abstract ContactRelationDao getContactRelationDao();

    public abstract UiConfigDao getUiConfigDao();

    public abstract ExtensionDao getExtensionDao();

    public abstract MyFolderDao getMyFolderDao();

    public abstract OperationGuideDao getOperationGuideDao();

    public abstract ShareCenterDao getShareCenterDao();

    public abstract XYVideoFolderDao getXYVideoFolderDao();

    public abstract LoginDao getLoginDao();

    public abstract VirtualBgDao getVirtualBgDao();

    public abstract DbAvailableCMRDao getAbAvailableCMRDao();

    /**
     * Opens the database of this app id and server; the data manager reads it synchronously, so
     * queries are allowed on the main thread.
     */
    public static synchronized XyStatefulDatabase createDatabase(Context context, long appId, String serverAddress) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), XyStatefulDatabase.class,
                    getUserDbName(appId, serverAddress))
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    public static XyStatefulDatabase getDatabase() {
        return database;
    }

    /** Closes the open database; the next createDatabase opens one again. */
    public static synchronized void releaseDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** The file name of one user's database: app id and server, with the characters a file name cannot hold replaced. */
    public static String getUserDbName(long appId, String serverAddress) {
        String server = serverAddress == null ? "" : serverAddress.replaceAll("[^A-Za-z0-9._-]", "_");
        return "xy_stateful_" + appId + "_" + server + ".db";
    }
}
