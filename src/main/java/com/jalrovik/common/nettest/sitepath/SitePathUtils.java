/*
 * Turns the server's site path list into SitePathItem entries for display and works out which one
 * is selected. Entries get a 1-based index from their place in the list and sit behind a fixed
 * "default" entry. Each label is built from string resources for public or private type and outer
 * or inner network. The selected path comes from a saved JSON string, but yields to the server's
 * current path when that differs and is in the list.
 */
package com.jalrovik.common.nettest.sitepath;

import android.content.Context;
import android.text.TextUtils;

import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.SitePathItem;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;

import java.util.ArrayList;
import java.util.List;

public class SitePathUtils {


    /**
     * 构建站点描述文字
     */
    public static String buildSitePathDescInfo(Context context, SitePathItem data) {
        // Null data or the "default" id gives the default label. Otherwise the label is the type
        // word followed by the index, for example the public word plus "3" for a type 0 item at
        // index 3.
        if (data == null || "default".equals(data.getSitePathId())) {
            return context.getString(R.string.xy_str_settings_site_path_default);
        }
        StringBuilder result = new StringBuilder();
        String typeTmp;
        if (data.getSitePathType() == 0) {
            typeTmp = context.getString(R.string.xy_str_settings_site_path_public);
        }else {
            typeTmp = context.getString(R.string.xy_str_settings_site_path_private);
        }
        result.append(typeTmp).append(data.getSitePathIndex());
        return result.toString();
    }

    /**
     * 构建用户选择类型
     */
    public static SitePathItem buildFromSitePath(Context context, SitePath path, int index) {
        SitePathItem res = new SitePathItem(path.getSitePathId(),
                    path.getSitePathType(), path.getDisplayName(), path.getNetworkType());

        StringBuilder desc = new StringBuilder();
        String typeTmp;
        String networkTypeTmp;
        // Type 0 means public and any other value means private; network type 1 means outer and
        // any other value means inner.
        if (path.getSitePathType() == 0) {
            typeTmp = context.getString(R.string.xy_str_settings_site_path_public);
        } else {
            typeTmp = context.getString(R.string.xy_str_settings_site_path_private);
        }

        if (path.getNetworkType() == 1) {
            networkTypeTmp = context.getString(R.string.xy_str_settings_site_path_outer);
        } else {
            networkTypeTmp = context.getString(R.string.xy_str_settings_site_path_inner);
        }

        // For type 0, index 2, display name N and network type 1, the text is the public word,
        // then "2:  N ", then the outer word.
        desc.append(typeTmp).append(index).append(":  ")
                .append(path.getDisplayName()).append(" ")
                .append(networkTypeTmp);
        res.setDescText(desc.toString());
        res.setSitePathIndex(index);
        return res;
    }

    /**
     * 构建可选站点出来
     */
    public static List<SitePathItem> buildSitePaths(Context context, SitePathInfo info) {
        List<SitePathItem> result = new ArrayList<>();
        SitePathItem defaultItem = new SitePathItem("default");
        defaultItem.setDescText(context.getString(R.string.xy_str_settings_site_path_default));
        result.add(defaultItem);

        // With no info or no paths, only the default entry is returned.
        if (info == null || info.sitePathList == null || info.sitePathList.isEmpty()) {
            return result;
        }

        List<SitePath> sitePaths = info.sitePathList;
        for (int i = 0; i < sitePaths.size(); i++) {
            SitePath path = sitePaths.get(i);
            // i + 1 matches the item's position in result, since the default entry sits at 0.
            SitePathItem item = buildFromSitePath(context, path, i + 1);
            result.add(item);
        }
        return result;
    }

    /**
     * 构建用户选择类型
     */
    public static SitePathItem buildSelectSitePath(Context context, String selectSitePathStr,
                                                   SitePathInfo info) {
        SitePathItem selectSitePath;
        if (TextUtils.isEmpty(selectSitePathStr)) {
            selectSitePath = new SitePathItem("default");
        } else {
            selectSitePath = JsonUtil.toObject(selectSitePathStr, SitePathItem.class);
        }
        // The saved selection stands when there is no server info, no current id, or the ids
        // already agree.
        if (info == null
                || TextUtils.isEmpty(info.currentSitePathId)
                || (selectSitePath.getSitePathId().equals(info.currentSitePathId))) {
            return selectSitePath;
        }

        List<SitePath> sitePaths = info.sitePathList;
        for (int i = 0; i < sitePaths.size(); i++) {
            SitePath path = sitePaths.get(i);
            // A server current path found in the list replaces the saved one; if none matches, the
            // saved one is kept.
            if (path.getSitePathId().equals(info.currentSitePathId)) {
                return buildFromSitePath(context, path, i + 1);
            }
        }
        return selectSitePath;
    }
}
