/*
 * Drives the proxy settings activity through four steps: choosing SOCKS5 on the selection
 * activity, filling address, port and credentials, pressing OK to check the proxy, and saving. The
 * engine is created in @Before and destroyed in @After. The host's logout is overridden to record
 * into hostCalls, so the test can assert that saving calls it exactly once. The check targets a
 * loopback port that was just bound and released, so nothing listens and the screen shows the
 * server-refused message.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.info.SocketFiveModel;
import com.jalrovik.meetingkit.distribution.R;
import com.velverex.SharedPreferenceUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.jalrovik.rtc.PlatformTestBase;

/** The proxy screen: SOCKS5 is picked on the selection screen, then the proxy is checked and saved. */
@RunWith(RobolectricTestRunner.class)
public class ProxySettingScreenTest {

    /**
     * Records each host callback by name in call order; the final assertion expects exactly one
     * "logout".
     */
    private final List<String> hostCalls = new ArrayList<>();
    private Application app;

    @After
    public void destroyEngine() {
        // Destroys the engine created by start and idles so its main-thread teardown runs before
        // the next test builds a new one.
        ScreenHost.stop();
    }

    @Before
    public void registerHost() {
        app = ScreenHost.start();
        // The anonymous subclass overrides only logout, keeping ScreenHost.Host's other answers;
        // its constructor reads the engine's current user, so it must come after start.
        ScreenHost.register(new ScreenHost.Host() {
            @Override
            public void logout(FragmentActivity activity) {
                hostCalls.add("logout");
            }
        });
    }

    @Test
    public void socks5ProxyIsCheckedThenSavedAndTheHostLogsOut() throws Exception {
        SocketSettingActivity activity = Robolectric.buildActivity(SocketSettingActivity.class,
                new Intent(app, SocketSettingActivity.class)).setup().get();

        // The type row opens the selection screen, whose SOCKS5 row answers the request.
        activity.findViewById(R.id.auto_observer).performClick();
        // Robolectric records the startActivityForResult call instead of launching it; the same
        // intent builds the selection activity and later identifies the result handed back.
        Intent selectIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SocketSelectActivity.class.getName(), selectIntent.getComponent().getClassName());
        SocketSelectActivity select = Robolectric.buildActivity(SocketSelectActivity.class, selectIntent).setup().get();
        select.findViewById(R.id.agent_socket_ll).performClick();
        // Clicking the SOCKS5 row must set RESULT_OK and finish the selection activity, as the
        // next two assertions check.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Hands the selection's result intent to the settings activity's onActivityResult, as the
        // system would after the selection finishes.
        shadowOf(activity).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        String port;
        // Binding port 0 lets the OS pick a free loopback port; closing it at once leaves a port
        // with no listener, so a connection there is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = String.valueOf(closed.getLocalPort());
        }
        ((EditText) activity.findViewById(R.id.agent_ip_et)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.agent_port_et)).setText(port);
        ((EditText) activity.findViewById(R.id.agent_name_et)).setText("proxy-user");
        ((EditText) activity.findViewById(R.id.agent_password_et)).setText("secret");
        // Runs main-thread work queued by the result delivery and the text changes before OK is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();

        // OK has the engine greet the proxy; nothing listens on that port, and the screen says so.
        activity.findViewById(R.id.btn_socket_ok).performClick();
        // One-element array so the lambda can keep the fragment it finds for the assertions after
        // await.
        Fragment[] hint = new Fragment[1];
        // The proxy check finishes asynchronously; polling until the hint fragment is attached and
        // has a view keeps the text read below from running before the dialog exists.
        PlatformTestBase.await("proxy check", () -> (hint[0] = activity.getSupportFragmentManager()
                .findFragmentByTag(SocketSettingActivity.class.getName())) != null && hint[0].getView() != null);
        assertEquals(activity.getString(R.string.xy_sock_error_server_refused),
                ((TextView) hint[0].requireView().findViewById(R.id.dialog_content_tv)).getText().toString());

        // The title bar's right action saves; the assertions below expect the proxy stored and the
        // host's logout called.
        activity.findViewById(R.id.tv_title_right).performClick();

        // Reads back from the same shared-preference store the screen saves to.
        SocketFiveModel saved = SharedPreferenceUtils.getInstance().getSocketFiveModel();
        assertTrue(saved.isHasSetAgent());
        assertEquals("127.0.0.1", saved.getAgentIp());
        assertEquals(port, saved.getAgentPort());
        assertEquals("proxy-user", saved.getUserName());
        // List equality also fails if logout ran twice or not at all.
        assertEquals(List.of("logout"), hostCalls);
    }
}
