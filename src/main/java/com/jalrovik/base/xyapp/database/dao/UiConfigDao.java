/*
 * Declares storage for UiConfigEntity: lookups by one key, several keys or a scope, returned
 * either once or as observable LiveData, plus operations to save, update, delete and clear all
 * entries.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.database.entity.UiConfigEntity;

import java.util.List;

public interface UiConfigDao {
    LiveData<UiConfigEntity> getUiConfigLiveData(String key);

    LiveData<List<UiConfigEntity>> getUiConfigsLiveData(String... keys);

    UiConfigEntity getUiConfig(String key);

    List<UiConfigEntity> getUiConfigByScope(String scope);

    LiveData<List<UiConfigEntity>> getScopeConfigLiveData(String scope);

    void saveConfig(UiConfigEntity... uiConfigEntity);

    void deleteUiConfig(UiConfigEntity uiConfigEntity);

    void clearUiConfig();

    void updateUiConfig(UiConfigEntity entity1);

}
