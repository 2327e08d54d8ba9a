/*
 * Runs a network diagnosis through the native net_tool library against a local port that nothing
 * listens on. The listener must get CONNECT_FAILED with the given user id 42, no result, and
 * onComplete within 20 s.
 */
package vulture.nettool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import diagnose.DiagnoseParams;

/** Network diagnosis through the native net_tool library: an unreachable net tool server ends in an exception. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseManagerTest {

    @Test
    public void unreachableServerReportsExceptionAndCompletes() throws Exception {
        CountDownLatch complete = new CountDownLatch(1);
        AtomicReference<DiagnoseResult> result = new AtomicReference<>();
        AtomicReference<DiagnoseException> exception = new AtomicReference<>();
        // Null arguments, as the engine's constructor passes.
        NNTJni.loadLibrary(null, null); // as the engine's constructor does
        DiagnoseManager.getInstance().setDiagnoseListener(new NNTJniListener.OnNetworkDiagnoseListener() {
            @Override public void onStart() { }
            @Override public void onComplete() { complete.countDown(); }
            @Override public void onError() { }
            @Override public void onResult(DiagnoseResult r) { result.set(r); }
            @Override public void onException(DiagnoseException e) { exception.set(e); }
        });
        int port;
        // Binds a free port and closes the socket at once, so connecting to that port should be
        // refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        // The 42 passed here is expected back as the exception's userId.
        DiagnoseManager.getInstance().startDiagnose(DiagnoseParams.create("127.0.0.1", port, 42L, "", "15"));

        // await returns false when 20 s pass without onComplete, and the assertion then fails.
        assertTrue(complete.await(20, TimeUnit.SECONDS));
        assertNull(result.get());
        assertEquals("CONNECT_FAILED", exception.get().content.errCode);
        assertEquals(42L, exception.get().content.userId);
    }
}
