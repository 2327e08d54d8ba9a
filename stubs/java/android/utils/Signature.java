// Stand-in for the native request-signing library (its key is hidden in the APK): signs nothing, so signed requests go out with an empty sign.
package android.utils;

public final class Signature {
    private Signature() {
    }

    public static void init(String apkPath) {
    }

    public static byte[] sign(byte[] path, byte[] body) {
        return new byte[0];
    }
}
