/*
 * Declares the hooks through which a host application supplies settings, storage and engine calls
 * for the video effects: beauty, filter, virtual background, dark scene enhancement, noise
 * reduction and local mirroring. Most features pair a setter that applies a value to the engine
 * with a save method that stores a string configuration and a getter that returns the stored
 * value. Default methods give fallbacks a host may override. The virtual background flags default
 * to enabled, and the default mirror state and background list default to null. isFrontCamera is
 * the only default with logic: it asks the RTC engine for its preview camera id and asks the
 * Android camera API which way that camera faces.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;
import android.hardware.Camera;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

public interface EffectCallback {

    /**
     * 处于美颜黑名单？
     * return true表示不能显示美颜设置弹窗
     */
    boolean inBlackList();

    /**
     * 在视频通话界面，是否显示美颜设置（本入口为底部菜单栏的美颜设置入口）
     *
     * return true表示显示
     */
    boolean showMenuEffect();

    /**
     * 是否支持实现会议窗口中人物背景的虚化/替换等特效功能
     * @return : 是否支持
     */
    boolean isSupportImageSegProbe();

    /**
     * 会议中是否支持显示虚拟背景开关
     */
    default boolean isMeetingSupportVirtualBg() {
        return true;
    }

    /**
     * 是否需要走虚拟背景初始化流程
     * 默认开启
     * @return true 开启
     */
    default boolean isInitVirtualBg() {
        return true;
    }

    /**
     * 是否支持添加自定义虚拟背景
     * @return true
     */
    default boolean enableAddVirtualBg() {
        return true;
    }

    /**
     * @return 是否是虚拟背景开关
     */
    boolean isVirtualBgSwitch();

    /** 设置本地镜像状态 */
    void onSetLocalVideoFlip(boolean isFlip);

    /** 记录上次本地镜像状态 */
    void onSaveLocalVideoFlip(boolean isFlip);

    /** 本地镜像是否开启 */
    boolean isLocalVideoFlipping();

    /**
     * 自定义默认本地镜像开关
     */
    default Boolean getDefaultLocalVideoFlip() {
        // Null means the host sets no default mirror state; the boxed Boolean lets callers tell
        // that case apart from an explicit false.
        return null;
    }

    /** 返回保存的本地镜像是否开启 */
    boolean getSavedLocalVideoFlip();

    /** 设置虚拟背景 */
    void setVirtualBgMode(int captureWidth, String filter, int stepNum, int effectType);

    /** 保存虚拟背景选择到本地 */
    void saveVirtualBgSelect(String virtualBgSelect);
    /** 记录上次选择的虚拟背景 */
    String getVirtualBgSelect();

    /** 选择的虚拟背景改变了 */
    void onVirtualBgSelectChanged(int virtualBgSelect);

    /** 获取虚拟背景列表 */
    default String[] getVirtualBgList() {
        // Null means the host gives no list; EffectImpl.init passes this value directly to the
        // virtual background utility.
        return null;
    }

    /** 保存降噪设置的参数 */
    void saveNoiseConfig(String noiseConfig);
    /** 降噪设置参数设置到引擎 */
    void setNoiseConfig(String color, int mode);
    /** 获取上次设置的降噪参数 */
    String getNoiseConfig();

    /** 设置视频美颜 */
    void setVideoBeautyEffect(String effectType, int intensity);
    /** 视频美颜进度变化 */
    void onEffectBeautyProgressChanged(String effectType, int intensity);

    /** 设置视频滤镜 */
    void setVideoFilterEffect(String effectType, int intensity);
    /** 视频滤镜进度变化 */
    void onEffectFilterProgressChanged(String effectType, int intensity);

    /**
     * 设置暗场增强
     * @param isOpen : 是否开启
     * @param position : 位置
     * @param level : 强度
     */
    void setVideoDarkSceneEffect(boolean isOpen, int position, int level);

    /** 保存暗场增强 */
    void saveDarkSceneConfig(String config);

    /** 加载暗场增强配置 */
    String getDarkSceneConfig();

    /** 暗场增强进度变化 */
    void onDarkSceneProgressChanged(int progress);

    /**
     * 记录上次选择的美颜
     * @return : 美颜类型字符串
     */
    String getSavedBeautySaveModel();

    /** 保存美颜选择 */
    void saveBeautySaveModel(String beautySaveModel);

    /**
     * 记录上次选择的滤镜
     * @return : 滤镜类型字符串
     */
    String getSavedFilterSaveModel();

    /** 保存滤镜选择 */
    void saveFilterSaveModel(String filterSaveModel);

    /**
     * Context supplied by the host; the empty fallback callback returns null here.
     */
    Context getContext();

    /**
     * Asks the host to obtain storage permission and report the outcome through the given
     * callback.
     */
    void requestStoragePermission(PermissionRequestCallback storagePermissionRequestCallback);

    /**
     * 获取前后摄像头类型
     * @return : 是否是前置摄像头
     */
    default boolean isFrontCamera() {
        // Starts as false, so a missing camera id and a failed lookup both report a non-front
        // camera.
        boolean frontCamera = false;
        int cameraId = XYRTCEngineEx.getInstance().getPreviewCameraId();
        // An id of -1 skips the camera lookup and leaves the result false.
        if (cameraId != -1) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            try {
                // Any exception from the camera info lookup is swallowed, which also leaves the
                // result false.
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCamera = true;
                }
            } catch (Exception e) {
            }
        }
        return frontCamera;
    }
}
