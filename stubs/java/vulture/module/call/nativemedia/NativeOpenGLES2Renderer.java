// Stand-in for the native OpenGL ES 2 video renderer (not rebuilt): keeps its view id and native state flag; draws nothing but the background.
package vulture.module.call.nativemedia;

import android.opengl.GLES20;

public class NativeOpenGLES2Renderer {
    private int viewId;
    private String dumpFilePath;
    private long nativeObject;

    public void init() {
        nativeObject = 1;
    }

    public void uninit() {
        nativeObject = 0;
    }

    public long getNativeObject() {
        return nativeObject;
    }

    public void drawWithBgColor(String sourceId, boolean isContent, int width, int height, int bgColor, float scale, float transX, float transY) {
        GLES20.glClearColor(((bgColor >> 16) & 0xff) / 255f, ((bgColor >> 8) & 0xff) / 255f, (bgColor & 0xff) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setDumpFilePath(String dumpFilePath) {
        this.dumpFilePath = dumpFilePath;
    }
}
