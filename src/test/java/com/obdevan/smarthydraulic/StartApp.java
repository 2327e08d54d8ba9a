/*
 * Drives the app end to end under Robolectric against a local AppApiServer. It resolves the
 * launcher activity from the manifest, accepts the consent dialog, fills and submits the login
 * form, then waits on the portal page, saving a screenshot of each screen through shot. Control
 * passes from screen to screen through UiTestSupport.follow, and each step acts on the activity
 * the previous one started. The server is shut down in a finally block whatever step fails.
 */
package com.obdevan.smarthydraulic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.obdevan.smarthydraulic.ui.PortalWebActivity;
import com.obdevan.smarthydraulic.ui.UiTestSupport;
import com.obdevan.smarthydraulic.ui.login.LoginActivity;
import com.obdevan.stubserver.AppApiServer;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric against the app API stand-in (127.0.0.1): only with
 * {@code mvn -q test -Dtest=StartApp} (the pom's surefire excludes it from the normal run). The
 * launcher from the manifest shows the consent dialog on this first run; after agreeing, the login
 * screen; a password login of the stand-in's user opens the portal page with the token in its URL.
 * Each screen reached is written to target/screenshots/StartApp-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        AppApiServer server = UiTestSupport.startServer();
        try {
            System.out.println("App API stand-in at " + server.baseUrl() + " (user " + UiTestSupport.USER + " / "
                    + UiTestSupport.PASSWORD + ", phone " + UiTestSupport.PHONE + ")");
            // Resolving ACTION_MAIN with CATEGORY_LAUNCHER in this package finds the entry
            // activity the manifest declares, rather than naming a class. The first match is
            // taken, so with no match get(0) below throws.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
            // setup() drives create, start and resume, so any dialog shown at startup already
            // exists when it returns.
            Activity main = Robolectric.buildActivity(cls, launcher).setup().get();
            System.out.println("Started " + cls.getName() + " in " + RuntimeEnvironment.getApplication().getClass().getName());

            // The consent dialog is the latest one shown during setup. Its positive button is
            // clicked only after the screenshot, so the picture shows the dialog open.
            Dialog consent = ShadowDialog.getLatestDialog();
            shot(main, consent, "StartApp-1-consent");
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Agreeing leads to the login screen. follow returns the started LoginActivity so its
            // form fields can be filled.
            LoginActivity login = UiTestSupport.follow(main, LoginActivity.class);
            shot(login, null, "StartApp-2-login");
            ((android.widget.EditText) login.findViewById(R.id.et_username)).setText(UiTestSupport.USER);
            ((android.widget.EditText) login.findViewById(R.id.et_password)).setText(UiTestSupport.PASSWORD);
            ((MaterialCheckBox) login.findViewById(R.id.checkAgreement)).setChecked(true);
            // The filled form, including the checked agreement box, is captured before the login
            // button is clicked.
            shot(login, null, "StartApp-3-login-filled");
            ((MaterialButton) login.findViewById(R.id.btn_login)).performClick();

            PortalWebActivity portal = UiTestSupport.follow(login, PortalWebActivity.class);
            // The portal's foreground token check shows foregroundAuthLoading. The URL is read
            // only once that view stops being visible, so it reflects the page after the check.
            UiTestSupport.waitUntil(() -> portal.findViewById(R.id.foregroundAuthLoading).getVisibility() != android.view.View.VISIBLE);
            WebView web = portal.findViewById(R.id.portalWeb);
            System.out.println("Portal page: " + shadowOf(web).getLastLoadedUrl());
            shot(portal, null, "StartApp-4-portal");
        } finally {
            // Shut down in finally so a failing step leaves no server running.
            server.shutdown();
        }
    }

    /**
     * Prints the activity's simple name, whether a dialog was included, and the absolute path of
     * the PNG that UiTestSupport.screenshot wrote. A null dialog captures the activity alone.
     */
    private static void shot(Activity activity, Dialog dialog, String name) throws Exception {
        System.out.println("Screen " + activity.getClass().getSimpleName() + (dialog != null ? " + dialog" : "")
                + ": " + UiTestSupport.screenshot(activity, dialog, name).getAbsolutePath());
    }
}
