/*
 * Declares blocking operations that save, delete or clear virtual-background config entities, and
 * read them back singly by key or grouped by scope.
 */
package com.jalrovik.base.xyapp.database.dao;

import com.jalrovik.base.xyapp.database.entity.VirtualConfigEntity;

import java.util.List;

public interface VirtualBgDao {
    void saveVirtualBgConfig(VirtualConfigEntity... config);

    void deleteVirtualConfig(VirtualConfigEntity virtualConfigEntity);

    void clearVirtualBgConfig();

    VirtualConfigEntity getVirtualBgConfig(String key);

    List<VirtualConfigEntity> getVirtualBgConfigByScope(String scope);
}
