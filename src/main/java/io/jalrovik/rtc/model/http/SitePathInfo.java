/*
 * The site paths open to the user and the one in use.
 */
package io.jalrovik.rtc.model.http;

import java.util.List;

public class SitePathInfo {
    public String currentSitePathId;
    public List<SitePath> sitePathList;
}
