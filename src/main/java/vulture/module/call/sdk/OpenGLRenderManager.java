/*
 * Process-wide singleton owning a fixed pool of native OpenGL ES 2 renderers, created lazily
 * through a holder class. The list is empty until init runs, which adds nine renderers with view
 * ids 0 to 8 that all share one dump file path. Lookups by view id and the LayoutResource lists
 * are derived from that list in its order.
 */
package vulture.module.call.sdk;

import android.content.Context;

import io.jalrovik.rtc.model.meeting.LayoutResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vulture.module.call.nativemedia.NativeOpenGLES2Renderer;

public class OpenGLRenderManager {
    private static final String TAG = "OpenGLRenderManager";
    // 最多支持9路
    private static final int OPENGL_ES_RENDER_COUNT = 9;

    private List<NativeOpenGLES2Renderer> rendererList;

    private OpenGLRenderManager() {
        rendererList = new ArrayList<>();
    }

    public static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, which gives one instance
         * without explicit locking.
         */
        private static final OpenGLRenderManager INSTANCE = new OpenGLRenderManager();

        private InstanceHolder() {
        }
    }

    public static OpenGLRenderManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns null for ids not in the list, which includes every id before init.
     */
    public NativeOpenGLES2Renderer getGLRenderByViewId(int viewId) {
        for (NativeOpenGLES2Renderer openGLRend : rendererList) {
            if (openGLRend.getViewId() == viewId) {
                return openGLRend;
            }
        }
        return null;
    }

    public int getRenderCount() {
        return rendererList != null ? rendererList.size() : 0;
    }

    /**
     * Produces one LayoutResource per renderer with only the view id set, in list order; the
     * method below builds the same list.
     */
    public ArrayList<LayoutResource> getRenderResources() {
        ArrayList<LayoutResource> resourceList = new ArrayList<>();
        for (NativeOpenGLES2Renderer openGLRend : rendererList) {
            LayoutResource pos = new LayoutResource();
            pos.setViewId(openGLRend.getViewId());
            resourceList.add(pos);
        }

        return resourceList;
    }

    public ArrayList<LayoutResource> getRenderResourcesNewsdk() {
        ArrayList<LayoutResource> resourceList = new ArrayList<>();
        for (NativeOpenGLES2Renderer openGLRend : rendererList) {
            LayoutResource pos = new LayoutResource();
            pos.setViewId(openGLRend.getViewId());
            resourceList.add(pos);
        }
        return resourceList;
    }

    public List<NativeOpenGLES2Renderer> getRendererList() {
        return rendererList;
    }

    /**
     * A second call appends another nine renderers with repeated ids, and lookups by view id then
     * return the first match.
     */
    public void init(Context context) {
        // The dump folder is external storage; with none available the path is empty.
        File dumpDir = context.getExternalFilesDir("/dump/");
        String dumpFilePath = dumpDir == null ? "" : dumpDir.getAbsolutePath() + "/dumpNV12.yuv";
        for (int i = 0; i < OPENGL_ES_RENDER_COUNT; i++) {
            NativeOpenGLES2Renderer item = new NativeOpenGLES2Renderer();
            item.setViewId(i);
            item.setDumpFilePath(dumpFilePath);
            rendererList.add(item);
        }
    }
}
