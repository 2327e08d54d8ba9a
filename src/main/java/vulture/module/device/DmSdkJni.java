/*
 * Passes named string messages between Java and native code. invokeSdk sends them down through
 * android2native, and native2android hands calls from native to the single static listener.
 * Without a listener, native2android returns an empty string.
 */
package vulture.module.device;

public class DmSdkJni {

    private static DmJniListener mJniObserver;

    public static String invokeSdk(String function, String msg) {

        return android2native(function, msg);
    }

    public static String native2android(String function, String msg) {

        if (mJniObserver != null) {
            return mJniObserver.onDMJniMessage(function, msg);
        }

        return "";
    }

    public static void setListener(DmJniListener listener) {
        mJniObserver = listener;
    }

    private static native String android2native(String function, String msg);

    public interface DmJniListener {
        String onDMJniMessage(String function, String msg);
    }
}
