// Stand-in for the native media engine's data sources (not rebuilt): takes the captured audio, video and content frames, keeping the newest video frame of each source for snapshots; no effects are rendered.
package vulture.module.call.nativemedia;

import android.content.res.AssetManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeDataSourceManager {
    private static final Map<String, byte[]> LAST_VIDEO_FRAME = new ConcurrentHashMap<>();

    public static byte[] lastVideoFrame(String sourceId) {
        byte[] frame = sourceId == null ? null : LAST_VIDEO_FRAME.get(sourceId);
        return frame == null ? null : frame.clone();
    }

    private static void keepFrame(String sourceId, byte[] data, int length) {
        if (sourceId != null && data != null) {
            byte[] copy = new byte[Math.max(0, Math.min(length, data.length))];
            System.arraycopy(data, 0, copy, 0, copy.length);
            LAST_VIDEO_FRAME.put(sourceId, copy);
        }
    }

    public static void putAudioData(String sourceId, byte[] data, int length, int sampleRate, long timestamp, int key) {
    }

    public static void putAudioData2(String sourceId, int key, byte[] data, int length, int sampleRate, long timestamp) {
    }

    public static void putVideoData(String sourceId, byte[] data, int length, int width, int height, int rotation, boolean flip) {
        keepFrame(sourceId, data, length);
    }

    public static void putVideoSrcData(String sourceId, byte[] data, int length, int width, int height, int rotation, boolean flip) {
        keepFrame(sourceId, data, length);
    }

    public static void putVideoData2(String sourceId, byte[] data, int length, int width, int height, int rotation, int screenRotation, boolean flip) {
        keepFrame(sourceId, data, length);
    }

    public static void putVideoSrcData2(String sourceId, byte[] data, int length, int width, int height, int rotation, int screenRotation, boolean flip) {
        keepFrame(sourceId, data, length);
    }

    public static void putContentData2(String sourceId, byte[] data, int length, int width, int height, int capId, int extLen, int rotation, boolean flip) {
        keepFrame(sourceId, data, length);
    }

    public static byte[] getAudioData(String sourceId, int length, int sampleRate) {
        // No remote audio is rendered, so a source has nothing to play.
        return null;
    }

    public static String getAudioPeakMeters(String sourceId, Integer key) {
        // No remote audio is rendered, so there are no meters to report.
        return "";
    }

    public static void clearLocalPreviewPool() {
        LAST_VIDEO_FRAME.remove("LocalPreviewID");
    }

    public static void resetPvtxCheck() {
    }

    public static void setVideoEffect(String effectType, int level) {
    }

    public static void setVideoEffectLut(AssetManager assets) {
    }

    public static void setVirtualBgMode(int mode) {
    }

    public static void readBgImageFromPath(String path) {
    }
}
