/*
 * Texture view that draws one video source by handing each frame to a native OpenGL ES 2 renderer.
 * The renderer is installed either by init, which builds its own native object, or by setGLRender,
 * which adopts one the caller supplies. Both paths skip installation when the view is for a UVC
 * camera. Callers choose what to draw through setSourceID, setContent, scale, translation and
 * background colour, and NativeRenderer reads those fields on every frame. Once a renderer exists,
 * neither path replaces it.
 */
package io.jalrovik.rtc.internal.opengl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.logging.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import vulture.module.call.nativemedia.NativeOpenGLES2Renderer;

/** GL texture view that draws video frames through the native renderer. */
public class OpenGLTextureView extends GLTextureView {


    // Rendering opengl.
    private NativeOpenGLES2Renderer jniRender;

    // Drawer id for JNI render.
    private volatile String sourceID;

    /**
     * Passed to the native draw call as its content flag; it is volatile like sourceID, so a
     * change is seen by the drawing code on any thread.
     */
    private volatile boolean isContent;

    private final String TAG = "OpenGLTextureView";
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Default background colour passed to the native draw call; setBackgroundFillColor overrides
     * it.
     */
    private int mBgFillColor = 2961202;
    private float scale =1.0f;
    public OpenGLTextureView(Context context) {
        super(context);
    }


    public OpenGLTextureView(Context context, boolean isUvcCamera)
    {
        super(context);
        this.isUvcCamera = isUvcCamera;

    }

    private boolean isUvcCamera;
    private boolean isLocalCell;
    public OpenGLTextureView(Context context, boolean isUvcCamera,boolean isLocalCell)
    {
        super(context);
        this.isUvcCamera = isUvcCamera;
        this.isLocalCell = isLocalCell;
        // init must follow the assignment of isUvcCamera, because it uses that flag to decide
        // whether to build a renderer at all.
        if(isLocalCell){
            init();
        }
    }

    public void updateCamrea(boolean isUvcCamera)
    {
        this.isUvcCamera = isUvcCamera;
    }


    public void updateIsLocal(boolean isLocalCell)
    {
        // Initializes only on a false-to-true change, so repeated calls with true do not install a
        // second renderer.
        if(!this.isLocalCell && isLocalCell){  // 设置成了本地 且 需要初始化
            init();
        }
        this.isLocalCell = isLocalCell;
    }


    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Builds a fresh native renderer and wires it in with an EGL context factory, client version 2
     * and render mode 0. For a UVC camera it does nothing and leaves jniRender null.
     */
    private void init()
    {
        logger.info("init");
        if(!isUvcCamera && jniRender == null)
        {
            jniRender = new NativeOpenGLES2Renderer();
            ClientVersionContextFactory clientVersionContextFactory = new ClientVersionContextFactory();
            setEGLContextFactory(clientVersionContextFactory);
            setEGLContextClientVersion(2);
            NativeRenderer render = new NativeRenderer(jniRender);
            setRenderer(render);
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }

    }

    public void setFloatGLRender(){

        logger.info("setFloatGLRender jniRender: "+jniRender);

        // Initializes lazily, only when no renderer exists; while jniRender stays null, as it does
        // for a UVC camera, each call runs init again.
        if(jniRender == null){
            init();
        }
    }


    public void setGLRender(NativeOpenGLES2Renderer render){
        // Adopts the given renderer only if none is set yet; for a UVC camera the renderer is
        // stored but no GL renderer is installed.
        if(jniRender == null && render!=null)
        {
            jniRender = render;
            if(!isUvcCamera)
            {
                ClientVersionContextFactory clientVersionContextFactory = new ClientVersionContextFactory();
                setEGLContextFactory(clientVersionContextFactory);
                setEGLContextClientVersion(2);
                NativeRenderer nativeRenderer = new NativeRenderer(jniRender);
                setRenderer(nativeRenderer);
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            }


        }
    }

    public void setSourceID(String sourceID)
    {
        logger.info("setSourceID:" + sourceID);
        this.sourceID = sourceID;
    }

    /**
     * 设置缩放比例
     */
    public void setScale(float scale){
        this.scale = scale;
    }

    /**
     * 获取缩放比例
     */
    public float getScale(){
        return this.scale;
    }

    /**
     * 设置水平平移
     * @param x 左右平移
     */
    public void setTransX(float x){
        transX = x;
    }

    public float getTransX(){
        return this.transX;
    }


    private float transX = 0f;
    private float transY = 0f;
    /**
     * 设置垂直平移
     * @param y 上下平移
     */
    public void setTransY(float y){
        transY = y;
    }

    public float getTransY(){
        return this.transY;
    }


    public String getSourceID(){
        return sourceID;
    }

    public void setBackgroundFillColor(int color)
    {
        mBgFillColor = color;
    }

    /**
     * Inner class, so each frame reads the outer view's current source, content flag, colour,
     * scale and translation.
     */
    public class NativeRenderer implements GLTextureView.Renderer {
        public int surfaceWidth;
        public int surfaceHeight;

        public NativeOpenGLES2Renderer renderer;

        public NativeRenderer(NativeOpenGLES2Renderer renderer)
        {
            this.renderer = renderer;
        }





        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Re-create the native renderer state for the new surface.
            if (renderer != null) {
                // A nonzero native object means an earlier surface left native state behind, so it
                // is released before init creates new state.
                if(renderer.getNativeObject()!=0)
                {
                    renderer.uninit();
                }
                renderer.init();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {

            // With a null or empty source id the frame is only cleared; otherwise the native
            // renderer draws that source at the last surface size recorded in onSurfaceChanged.
            String id = sourceID;
            if (!TextUtils.isEmpty(id)) {
                System.out.println("OpenGLRender "+sourceID);
                renderer.drawWithBgColor(id, isContent, surfaceWidth, surfaceHeight,mBgFillColor,scale,transX,transY);
            }else{
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
        }
    }

    public static class ClientVersionContextFactory implements GLTextureView.EGLContextFactory {
        public static int contextClientVersion = 12440;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            int[] contextAttrs;
            // The attribute list pairs contextClientVersion with 2, then a closing value;
            // EGL_NO_CONTEXT means the new context shares objects with no other context.
            contextAttrs = new int[]{contextClientVersion, 2, 12344};
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttrs);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    public boolean isContent() {
        return isContent;
    }

    public void setContent(boolean setContent) {
        logger.info("setContent:" + setContent);
        isContent = setContent;
    }
}
