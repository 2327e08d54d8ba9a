// Stand-in for the native engine's media-session wrapper (not rebuilt): answers the extra-session, GPU and audio calls; the GPU list it reports is empty, as no GPU is driven here.
package vulture.module.call.sdk;

import io.jalrovik.rtc.internal.model.XYFWKTypes;

public class CallSdkWrap {
    private static final CallSdkWrap INSTANCE = new CallSdkWrap();

    private int extraSessionGroupId = -1;

    public static CallSdkWrap getInstance() {
        return INSTANCE;
    }

    public void openExtraMediaSession(int groupId, int type, boolean audioOnly, boolean videoOnly, boolean sendAudio, boolean recvAudio) {
        extraSessionGroupId = groupId;
    }

    public void closeExtraMediaSession(int groupId) {
        if (extraSessionGroupId == groupId) {
            extraSessionGroupId = -1;
        }
    }

    public void getGPUInfo() {
        CallSdkJni.report("onGPUInfoResult", "{\"GPU\":[]}");
    }

    public void setEnableGPUs(XYFWKTypes.GpuInfoResult gpus) {
    }

    public String calcAudioPseEmbedOffline(String path, int sampleRate, int channels, int bitsPerSample, int offset) {
        // No voiceprint model runs here, so no embedding is produced.
        return "";
    }

    public void setAudioCompressLimit(int type, String sourceId, float limit) {
    }
}
