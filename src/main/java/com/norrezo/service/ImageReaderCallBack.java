/*
 * Contract for receiving one captured RGBA frame with its size and strides.
 */
package com.norrezo.service;

public interface ImageReaderCallBack {
    void callBack(byte[] data, int width, int height, int pixelStride, int rowStride);
}
