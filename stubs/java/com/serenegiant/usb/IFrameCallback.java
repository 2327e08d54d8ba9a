// Stand-in for the serenegiant UVCCamera library (JNI, not on Maven Central): receives preview frames.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
