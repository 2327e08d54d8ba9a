/*
 * Compile-time build constants: debug off, release build type, and the package name.
 */
package app.logging;

public final class AppConfig {

    public final static boolean DEBUG = false;
    public final static String BUILD_TYPE = "release";

    public final static String PACKAGE_NAME = "com.jalrovik.base";
}
