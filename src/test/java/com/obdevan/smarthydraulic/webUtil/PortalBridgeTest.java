/*
 * Calls the portal bridge's methods directly, the entry points the page's script reaches, each
 * time on a PortalPage opened and closed with try-with-resources. Synchronous methods are checked
 * by what they return. Asynchronous ones are checked by the script the bridge sends back, found
 * through page.answer with the start of the expected __handleSuccess or __handleFail call and its
 * callback id. Others are checked by the activity or dialog they open, read from Robolectric
 * shadows. Update metadata is served by the page through page.put and page.url. Location cases are
 * set up with permissions and provider states on the shadow LocationManager.
 */
package com.obdevan.smarthydraulic.webUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.obdevan.smarthydraulic.R;
import com.obdevan.smarthydraulic.push.PushClient;
import com.obdevan.smarthydraulic.ui.SubWebActivity;
import com.obdevan.smarthydraulic.ui.UiTestSupport;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.smarthydraulic.util.TokenManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The portal page's bridge jobs, called as the page's script calls window.ahsltjscb_native. */
@RunWith(RobolectricTestRunner.class)
public class PortalBridgeTest {

    @Test
    public void syncMethodsAnswerThePage() throws Exception {
        try (PortalPage page = new PortalPage()) {
            // The version string is compared literally and is also what the update test treats as
            // the installed release.
            assertEquals("1.0.15", page.bridge.appVersion());
            // The cid is compared with what PushClient itself reports once initialized, not with a
            // fixed value.
            PushClient.initializeIfConsented(page.app);
            assertEquals(PushClient.getClientId(page.app), page.bridge.getCid());
            // The metadata is a JSON object from method name to calling style; these three cover
            // the styles sync, payload and payload+callback.
            JSONObject meta = new JSONObject(page.bridge.getAvailableMethodsMeta());
            assertEquals("sync", meta.getString("appVersion"));
            assertEquals("payload+callback", meta.getString("scanqr"));
            assertEquals("payload", meta.getString("phoneCall"));
        }
    }

    @Test
    public void updateDialogOnlyForANewerRelease() throws Exception {
        try (PortalPage page = new PortalPage()) {
            // The property points the update check at the page's own path, and the test changes
            // the JSON served there between the two calls.
            System.setProperty("smarthydraulic.update.url", page.url("/guide/apkfile.json"));
            // versionCode 100015 with version 1.0.15 matches the installed version, so the
            // expected outcome is the up-to-date toast and no dialog.
            page.put("/guide/apkfile.json", "{\"latest\":{\"versionCode\":100015,\"version\":\"1.0.15\",\"description\":\"same\"}}");
            page.bridge.updatedVersion();
            UiTestSupport.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(ShadowDialog.getLatestDialog());

            // versionCode 100016 is newer, so a dialog must show, and its message must be exactly
            // the description field.
            page.put("/guide/apkfile.json", "{\"latest\":{\"versionCode\":100016,\"version\":\"1.0.16\",\"description\":\"pump fixes\",\"updateMode\":\"force\"}}");
            page.bridge.updatedVersion();
            UiTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("pump fixes", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void currentLocationOrItsFailureCode() throws Exception {
        try (PortalPage page = new PortalPage()) {
            // No location permission has been granted yet, so the answer is a PERMISSION_DENIED
            // failure for callback id loc1.
            page.bridge.getCurrentLocation("{}", "loc1");
            assertTrue(page.answer("__handleFail(\"loc1\"").contains("\"code\":\"PERMISSION_DENIED\""));

            shadowOf(page.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager lm = page.app.getSystemService(LocationManager.class);
            // With fine permission but both providers off, the request fails at once with
            // PROVIDER_DISABLED.
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            page.bridge.getCurrentLocation("{}", "loc2");
            assertTrue(page.answer("__handleFail(\"loc2\"").contains("\"code\":\"PROVIDER_DISABLED\""));

            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            page.bridge.getCurrentLocation("{}", "loc3");
            // With GPS on but no fix, idling the looper 12 seconds runs the delayed tasks due in
            // that span; the expected TIMEOUT means the bridge gives up within 12 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
            assertTrue(page.answer("__handleFail(\"loc3\"").contains("\"code\":\"TIMEOUT\""));

            page.bridge.getCurrentLocation("{}", "loc4");
            // Idling first lets the request register its listener before the fix is simulated; a
            // fix sent earlier would not be seen.
            shadowOf(Looper.getMainLooper()).idle();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.25);
            fix.setLongitude(120.15);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
            String js = page.answer("__handleSuccess(\"loc4\"");
            // The success script carries latitude and longitude as JSON numbers, matched here as
            // unquoted 30.25 and 120.15.
            assertTrue(js, js.contains("\"latitude\":30.25") && js.contains("\"longitude\":120.15"));
        }
    }

    @Test
    public void coarseOnlyWithTheNetworkProviderOffFailsAtOnce() throws Exception {
        // Only coarse permission is granted, so the network provider is the one that counts: GPS
        // being on does not help, and the failure comes without waiting.
        try (PortalPage page = new PortalPage()) {
            shadowOf(page.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager lm = page.app.getSystemService(LocationManager.class);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            page.bridge.getCurrentLocation("{}", "loc1");
            assertTrue(page.answer("__handleFail(\"loc1\"").contains("\"code\":\"PROVIDER_DISABLED\""));
        }
    }

    @Test
    public void mapNavigationOpensAnInstalledMapApp() throws Exception {
        try (PortalPage page = new PortalPage()) {
            // Registering a package record is what makes the shadow package manager report the map
            // app as installed.
            shadowOf(page.app.getPackageManager()).installPackage(packageInfo("com.autonavi.minimap"));
            // A location name without coordinates starts no navigation, even with the app
            // installed.
            page.bridge.openMapNavigation("{\"type\":\"gaode\",\"location\":\"West Lake\"}");
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(page.activity).getNextStartedActivity());

            page.bridge.openMapNavigation("{\"type\":\"gaode\",\"location\":\"West Lake\",\"latitude\":30.25,\"longitude\":120.15}");
            shadowOf(Looper.getMainLooper()).idle();
            Intent nav = shadowOf(page.activity).getNextStartedActivity();
            assertEquals("com.autonavi.minimap", nav.getPackage());
            // The navigation URI carries the app package as sourceApplication, the form-encoded
            // name West+Lake, both coordinates and dev=0.
            assertEquals("androidamap://navi?sourceApplication=com.obdevan.smarthydraulic&poiname=West+Lake&lat=30.25&lon=120.15&dev=0",
                    nav.getDataString());
        }
    }

    @Test
    public void phoneCallDialsTheNumber() throws Exception {
        try (PortalPage page = new PortalPage()) {
            page.bridge.phoneCall("{\"phone\":\"  \"}");
            page.bridge.phoneCall("{\"phone\":\" 13800000000 \"}");
            shadowOf(Looper.getMainLooper()).idle();
            Intent dial = shadowOf(page.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(Uri.parse("tel:13800000000"), dial.getData());
            assertNull(shadowOf(page.activity).getNextStartedActivity());
        }
    }

    @Test
    public void clearWebViewCacheAnswersOk() throws Exception {
        try (PortalPage page = new PortalPage()) {
            page.bridge.clearWebViewCache("{}", "cc1");
            // This answer quotes the callback id with single quotes, unlike the location answers,
            // and the prefix passed to answer must match that exactly.
            assertTrue(page.answer("__handleSuccess('cc1'").contains("\"code\":\"OK\""));
            assertEquals("WebView缓存清理成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void subPageOpensWithTheTokenInItsUrl() throws Exception {
        try (PortalPage page = new PortalPage()) {
            // The ftp URL is refused: if it had started a page, follow would return that page
            // first and the token check below would fail.
            page.bridge.openSubPageWithTitleBar("{\"name\":\"Pumps\",\"url\":\"ftp://portal.hydraulic.example/pumps\"}");
            // With tokenName tk and flag true, the portal-host URL is loaded with the current
            // token added as query parameter tk.
            page.bridge.openSubPageWithTitleBar("{\"name\":\"Pumps\",\"url\":\"https://portal.hydraulic.example/pumps\",\"tokenName\":\"tk\",\"flag\":true}");
            SubWebActivity sub = UiTestSupport.follow(page.activity, SubWebActivity.class);
            assertEquals("Pumps", ((android.widget.TextView) sub.findViewById(R.id.subTitle)).getText().toString());
            String loaded = shadowOf((android.webkit.WebView) sub.findViewById(R.id.subWeb)).getLastLoadedUrl();
            assertEquals(TokenManager.getToken(), Uri.parse(loaded).getQueryParameter("tk"));
            // Closing finishes the sub page and starts nothing else on the portal.
            sub.findViewById(R.id.btnClose).performClick();
            assertTrue(sub.isFinishing());
            assertNull(shadowOf(page.activity).getNextStartedActivity());
        }
    }

    @Test
    public void subPageOfAnotherHostOpensWithoutTheToken() throws Exception {
        try (PortalPage page = new PortalPage()) {
            // Same tokenName and flag as the portal-host case, but this host's URL is loaded
            // exactly as given, its own query kept and no tk added.
            page.bridge.openSubPageWithTitleBar("{\"name\":\"Parts\",\"url\":\"https://parts.example/list?a=1\",\"tokenName\":\"tk\",\"flag\":true}");
            SubWebActivity sub = UiTestSupport.follow(page.activity, SubWebActivity.class);
            String loaded = shadowOf((android.webkit.WebView) sub.findViewById(R.id.subWeb)).getLastLoadedUrl();
            assertEquals("https://parts.example/list?a=1", loaded);
        }
    }

    @Test
    public void logoutClearsTheTokenAndOpensLogin() throws Exception {
        try (PortalPage page = new PortalPage()) {
            // Logout clears the stored token, starts the login screen and finishes the portal
            // page.
            page.bridge.logout();
            UiTestSupport.follow(page.activity, LoginActivity.class);
            assertNull(TokenManager.getToken());
            assertTrue(page.activity.isFinishing());
        }
    }

    /**
     * A minimal enabled package record, just enough for installPackage to list the package as an
     * installed app.
     */
    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        return info;
    }
}
