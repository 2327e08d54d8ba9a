/*
 * Callback receiving a slice of microphone PCM plus its format.
 */
package app.camera;

public interface MicDataListener {
    void onMicDataReady(byte[] data, int offset, int length, int sampleRate, int channels, int bitsPerSample);
}
