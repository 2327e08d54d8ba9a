/*
 * Holds a second database that has only a UI-config table, opened from a context alone, and
 * forwards each config read and write to its DAO on the calling thread. initCreateDatabase must
 * run first, because getInstance just returns the static field, which is null until then.
 */
package com.jalrovik.base.xyapp.database.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.database.XYStatelessDataBase;
import com.jalrovik.base.xyapp.database.dao.UiConfigDao;
import com.jalrovik.base.xyapp.database.entity.UiConfigEntity;

import java.util.List;

public class XYStatelessDataManager {

    /**
     * Assigned once by initCreateDatabase; any code can also write this public field directly.
     */
    public static XYStatelessDataManager dbRepository;

    public static XYStatelessDataManager getInstance() {
        return dbRepository;
    }

    /**
     * Only the first call builds the instance; later calls ignore their context. The method is
     * already synchronized, so the inner block takes the same class lock again.
     */
    public static synchronized void initCreateDatabase(Context context) {
        if (dbRepository == null) {
            synchronized (XYStatelessDataManager.class) {
                if (dbRepository == null) {
                    dbRepository = new XYStatelessDataManager(context);
                }
            }
        }
    }

    /**
     * The database is created before the DAO is read, because getDatabase() would not return it
     * before createDatabase.
     */
    private XYStatelessDataManager(Context context) {
        XYStatelessDataBase.createDatabase(context);
        uiConfigDao = XYStatelessDataBase.getDatabase().getUiConfigDao();
    }

    private final UiConfigDao uiConfigDao;

    public void saveUiConfig(UiConfigEntity... uiConfigEntities) {
        uiConfigDao.saveConfig(uiConfigEntities);
    }

    public UiConfigEntity getUiConfig(String configKey) {
        return uiConfigDao.getUiConfig(configKey);
    }

    public LiveData<List<UiConfigEntity>> getUiConfigsLiveData(String... configKey) {
        return uiConfigDao.getUiConfigsLiveData(configKey);
    }

    public LiveData<UiConfigEntity> getUiConfigLiveData(String configKey) {
        return uiConfigDao.getUiConfigLiveData(configKey);
    }

    public List<UiConfigEntity> getScopeConfig(String scope) {
        return uiConfigDao.getUiConfigByScope(scope);
    }

    public void updateUiConfig(UiConfigEntity uiConfigEntity) {
        uiConfigDao.updateUiConfig(uiConfigEntity);
    }

    public void deleteUiConfig(UiConfigEntity uiConfigEntity) {
        uiConfigDao.deleteUiConfig(uiConfigEntity);
    }

    public void clearUiConfig() {
        uiConfigDao.clearUiConfig();
    }

}
