/*
 * Provides the no-op EffectCallback that EffectImpl hands out while no host callback is set. Every
 * setter and notification does nothing and every save is dropped, so values written through this
 * callback are lost. Getters return false or null, so readers of saved settings, the context and
 * the background list must handle null. It lets the effects entry show in the menu and allows
 * custom backgrounds to be added, but it reports segmentation as unsupported and the virtual
 * background switch as off. It is a singleton that is created lazily.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;

class EmptyEffectCallback implements EffectCallback {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static EmptyEffectCallback mInstance;

    private EmptyEffectCallback() {
    }

    public static EmptyEffectCallback getInstance() {
        // The first call creates the instance; later calls return the same object.
        if (mInstance == null) {
            mInstance = new EmptyEffectCallback();
        }
        return mInstance;
    }

    /**
     * 处于美颜黑名单？
     * return true表示不能显示美颜设置弹窗
     */
    @Override
    public boolean inBlackList() {
        // Not blacklisted, so this fallback does not block the beauty settings dialog.
        return false;
    }

    /**
     * 在视频通话界面，是否显示美颜设置（本入口为底部菜单栏的美颜设置入口）
     *
     * return true表示显示
     */
    @Override
    public boolean showMenuEffect() {
        return true;
    }

    /**
     * 是否支持实现会议窗口中人物背景的虚化/替换等特效功能
     *
     * @return : 是否支持
     */
    @Override
    public boolean isSupportImageSegProbe() {
        // False: this fallback claims no support for background blur or replacement.
        return false;
    }

    /**
     * @return 是否是虚拟背景开关
     */
    @Override
    public boolean isVirtualBgSwitch() {
        // Reports the virtual background switch as off.
        return false;
    }

    @Override
    public boolean enableAddVirtualBg() {
        // Restates the interface default of true explicitly.
        return true;
    }

    /**
     * 设置本地镜像状态
     */
    @Override
    public void onSetLocalVideoFlip(boolean isFlip) {

    }

    /**
     * 记录上次设置的本地镜像状态
     */
    @Override
    public void onSaveLocalVideoFlip(boolean isFlip) {

    }

    /**
     * 本地镜像是否开启
     */
    @Override
    public boolean isLocalVideoFlipping() {
        // Without a host, both the current and the saved mirror states read as off.
        return false;
    }

    /**
     * 保存的本地镜像是否开启,没有记录时返回false
     */
    @Override
    public boolean getSavedLocalVideoFlip() {
        return false;
    }

    /**
     * 设置虚拟背景
     */
    @Override
    public void setVirtualBgMode(int type, String filter, int stepNum, int effectType) {

    }

    /**
     * 记录上次选择的虚拟背景
     */
    @Override
    public String getVirtualBgSelect() {
        // Null means no saved selection, so callers must handle it.
        return null;
    }

    /**
     * 保存虚拟背景选择到本地
     */
    @Override
    public void saveVirtualBgSelect(String virtualBgSelect) {

    }

    @Override
    public void onVirtualBgSelectChanged(int position) {

    }

    @Override
    public String[] getVirtualBgList() {
        // Same null as the interface default: no background list.
        return null;
    }

    @Override
    public Context getContext() {
        // Anything that needs a Context from this fallback gets null until the host sets its own
        // callback.
        return null;
    }

    @Override
    public void saveNoiseConfig(String noiseConfig) {

    }

    @Override
    public void setNoiseConfig(String color, int mode) {

    }

    @Override
    public String getNoiseConfig() {
        // Null: no saved noise configuration.
        return null;
    }

    @Override
    public void setVideoBeautyEffect(String effectType, int intensity) {

    }

    @Override
    public void onEffectBeautyProgressChanged(String effectType, int intensity) {

    }

    @Override
    public void setVideoFilterEffect(String effectType, int intensity) {

    }

    @Override
    public void onEffectFilterProgressChanged(String effectType, int intensity) {

    }

    @Override
    public void setVideoDarkSceneEffect(boolean on, int type, int level) {

    }

    /**
     * 保存暗场增强辅助照明设置
     */
    @Override
    public void saveDarkSceneConfig(String config) {

    }

    /**
     * 暗场增强辅助照明设置
     */
    @Override
    public String getDarkSceneConfig() {
        // Null: no saved dark scene configuration.
        return null;
    }

    @Override
    public void onDarkSceneProgressChanged(int progress) {

    }

    /**
     * 记录上次选择的美颜
     * @return : 美颜类型字符串
     */
    @Override
    public String getSavedBeautySaveModel() {
        // Null: no saved beauty model, so EffectUtils readers must handle its absence.
        return null;
    }

    /**
     * 保存自定义美颜选择
     *
     * @param beautySaveModel 本地美颜模式
     */
    @Override
    public void saveBeautySaveModel(String beautySaveModel) {

    }

    /**
     * 记录自定义上次选择的滤镜
     *
     * @return 本地滤镜模式
     */
    @Override
    public String getSavedFilterSaveModel() {
        return null;
    }

    /**
     * 保存自定义滤镜选择
     */
    @Override
    public void saveFilterSaveModel(String filterSaveModel) {

    }

    /**
     * The callback is never invoked, so a caller waiting on the permission result gets no answer.
     */
    @Override
    public void requestStoragePermission(PermissionRequestCallback requestCallback) {

    }
}
