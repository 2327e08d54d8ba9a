/*
 * Starts native crash capture by passing the path to a native library that is loaded when the
 * class initialises; the context is ignored.
 */
package com.jalrovik.crash.breakpad.internal;

import android.content.Context;

public class NativeCrashImp implements ICrash {

    @Override
    public void init(Context context, String filePath) {
        initBreakpadNative(filePath);
    }

    static {
        System.loadLibrary("xylinkbreakpad"); // breakpad 的 .so 名字
    }

    private static native void initBreakpadNative(String minidump);

}
