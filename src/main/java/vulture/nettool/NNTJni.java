/*
 * Bridges the native net_tool library and Java. invokeSdk logs and forwards a function name and
 * message to the native java2sdk. Native code calls back into sdk2java, which hands the call to
 * the registered NetJniListener and returns its reply.
 */
package vulture.nettool;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

public class NNTJni {

    private static final String TAG = "NNTJni";

    /**
     * Held only weakly, so the listener must be kept strongly referenced elsewhere; once it is
     * collected, sdk2java returns an empty string.
     */
    private static WeakReference<NetJniListener> mObserver;

    private static final Logger logger = Logger.getLogger(TAG);

    public static void loadLibrary(String nativeLibPath, String armType) {
        // Loads net_tool from the default library path; both arguments go unused. This must run
        // before invokeSdk, or java2sdk has no native binding.
        System.loadLibrary("net_tool");
    }

    public static String invokeSdk(String function, String msg) {

        logger.info(String.format("a2n f=%s, msg=%s", function, msg));
        final String java2sdk = java2sdk(function, msg);
        logger.info("end a2n");
        return java2sdk;

    }

    public static String sdk2java(String function, String msg) {

        logger.info(String.format("a2n f=%s, msg=%s", function, msg));
        // Handles two cases: no listener was ever set, or the weak reference was cleared. Both
        // give the empty string below.
        if (mObserver != null) {

            NetJniListener listener = mObserver.get();

            if (listener != null) {
                return listener.onJniMessage(function, msg);
            }
        }

        return "";

    }

    public static void setListener(NetJniListener listener) {
        mObserver = new WeakReference<>(listener);
    }

    private static native String java2sdk(String function, String msg);

    public interface NetJniListener {
        String onJniMessage(String function, String msg);
    }
}
