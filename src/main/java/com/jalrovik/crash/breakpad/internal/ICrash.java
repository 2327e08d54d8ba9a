/*
 * Contract for starting crash capture with a context and a file path.
 */
package com.jalrovik.crash.breakpad.internal;

import android.content.Context;

public interface ICrash {

    void init(Context context, String filePath);

}
