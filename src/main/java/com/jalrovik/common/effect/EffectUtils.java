/*
 * Static helpers that read, persist and apply the video effect settings (virtual background,
 * beauty, filter, dark-scene enhancement, noise reduction and local mirror flip), always going
 * through the EffectCallback obtained from an EffectEngine. Settings are stored as JSON strings
 * through the callback. Save methods serialize the models with Gson or JsonUtil, and getters parse
 * them back, returning null or a default object when nothing usable is stored. resetSavedConfig is
 * the entry point that re-applies every stored setting in a fixed order. It gates each one on the
 * meeting switch, blacklist and menu flags before passing values to the engine.
 */
package com.jalrovik.common.effect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.beauty.BeautyEffectSaveModel;
import com.jalrovik.common.effect.drakscene.DarkSceneConfig;
import com.jalrovik.common.effect.filter.FilterEffectSaveModel;
import com.jalrovik.common.effect.noise.NoiseReductionFragment;
import com.jalrovik.common.effect.virtualbg.VirtualBackgroundSaveModel;
import com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.io.File;
import java.util.Set;
import java.util.logging.Logger;

public class EffectUtils {

    private static final String TAG = "EffectUtils";

    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * Shared Gson instance for the beauty, filter and virtual background models. Dark-scene and
     * noise configs go through JsonUtil instead, so the two groups of stored strings are written
     * by different serializers.
     */
    public static Gson gson = new Gson();

    /**
     * True when the OS is below Android 8.0 (API 26) or when the RTC engine reports no
     * "VIRTUAL_BG" media function. The engine check runs only on 8.0 and above.
     */
    public static boolean deviceNotSupportEffect() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            || !XYRTCEngine.getInstance().isSupportMediaFun("VIRTUAL_BG");
    }

    /**
     * 虚拟背景菜单开关
     * @param effectEngine EffectEngine
     * @return boolean
     */
    public static boolean showVirtualBackground(EffectEngine effectEngine) {
        return effectEngine.getEffectCallback().isVirtualBgSwitch();
    }

    /**
     * 会议支持分割虚拟背景
     * @param effectEngine EffectEngine
     * @return boolean
     */
    public static boolean isMeetingSupportVirtualBg(EffectEngine effectEngine) {
        return effectEngine.getEffectCallback().isMeetingSupportVirtualBg();
    }

    /**
     * 会议是否有系统黑名单
     */
    public static boolean inBlackList(EffectEngine effectEngine) {
        return effectEngine.getEffectCallback().inBlackList();
    }

    /**
     * 保存美颜配置
     * @param effectEngine EffectEngine
     * @param beautyEffectSaveModel   BeautyEffectSaveModel
     */
    public static void saveBeautySaveModel(EffectEngine effectEngine,
        BeautyEffectSaveModel beautyEffectSaveModel) {
        // The model is stored as a JSON string, and getSavedBeautySaveModel reads it back with the
        // same Gson instance.
        String json = gson.toJson(beautyEffectSaveModel);
        effectEngine.getEffectCallback().saveBeautySaveModel(json);
    }

    /**
     * 获取美颜配置
     * @param effectEngine EffectEngine
     * @return BeautyEffectSaveModel
     */
    public static BeautyEffectSaveModel getSavedBeautySaveModel(EffectEngine effectEngine) {
        String json = effectEngine.getEffectCallback().getSavedBeautySaveModel();
        // Returns null for an empty or null stored string and also when parsing throws. Callers
        // such as resetSavedBeautyEffect must therefore treat null as nothing saved.
        try {
            if (!TextUtils.isEmpty(json)) {
                return gson.fromJson(json, BeautyEffectSaveModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存滤镜配置
     * @param effectEngine EffectEngine
     * @param filterEffectSaveModel FilterEffectSaveModel
     */
    public static void saveFilterSaveModel(EffectEngine effectEngine, FilterEffectSaveModel filterEffectSaveModel) {
        String json = gson.toJson(filterEffectSaveModel);
        effectEngine.getEffectCallback().saveFilterSaveModel(json);
    }

    /**
     * 获取滤镜配置
     * @param effectEngine EffectEngine
     */
    public static FilterEffectSaveModel getSavedFilterSaveModel(EffectEngine effectEngine) {
        // Same contract as getSavedBeautySaveModel: null when nothing is stored or when the JSON
        // cannot be parsed.
        String json = effectEngine.getEffectCallback().getSavedFilterSaveModel();
        try {
            if (!TextUtils.isEmpty(json)) {
                return gson.fromJson(json, FilterEffectSaveModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置美颜效果
     * @param effectEngine EffectEngine
     * @param effectType String
     * @param level int
     */
    public static void setBeautyEffectConfig(EffectEngine effectEngine, String effectType,
        int level) {
        // Applies one effect type at one level right away but persists nothing; saving is a
        // separate saveBeautySaveModel call.
        effectEngine.getEffectCallback().setVideoBeautyEffect(effectType, level);
    }

    /**
     * 设置滤镜配置
     * @param effectEngine EffectEngine
     * @param effectType String
     * @param level int
     */
    public static void setFilterEffectConfig(EffectEngine effectEngine, String effectType, int level) {
        effectEngine.getEffectCallback().setVideoFilterEffect(effectType, level);
    }

    /**
     * 获取当前选择的虚拟背景底板图像
     * @param effectEngine EffectEngine
     */
    public static VirtualBgEffectItem getVirtualBgSelect(EffectEngine effectEngine) {
        // Null when no selection is stored or the JSON fails to parse. resetSavedVirtualBg treats
        // that as virtual background off.
        String json = effectEngine.getEffectCallback().getVirtualBgSelect();
        try {
            if (!TextUtils.isEmpty(json)) {
                return gson.fromJson(json, VirtualBgEffectItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存虚拟背景图像
     * @param effectEngine EffectEngine
     * @param item         VirtualBgEffectItem
     */
    public static void saveVirtualBgSelect(EffectEngine effectEngine, VirtualBgEffectItem item) {
        // Gson writes a null item as the text "null", which getVirtualBgSelect parses back to
        // null. Clearing the selection therefore overwrites the stored value rather than keeping
        // the old one.
        effectEngine.getEffectCallback().saveVirtualBgSelect(gson.toJson(item));
    }

    /**
     * 设置虚拟背景模式 并保存
     * @param effectEngine EffectEngine
     * @param item         VirtualBgEffectItem
     */
    public static void setVirtualBgMode(EffectEngine effectEngine, VirtualBgEffectItem item) {
        setVirtualBgMode(effectEngine, item, true);
    }

    /**
     * 设置虚拟背景模式, save为true时保存
     * @param effectEngine EffectEngine
     * @param item         VirtualBgEffectItem
     */
    public static void setVirtualBgMode(EffectEngine effectEngine, VirtualBgEffectItem item, boolean save) {
        // A null item switches the effect off with mode 0, no image and zero size. Otherwise the
        // item is converted to a save model, whose mode, image path and dimensions are passed to
        // the engine. Persisting happens after applying, and only when save is true.
        if (item == null) {
            effectEngine.getEffectCallback().setVirtualBgMode(0, null, 0, 0);
        } else {
            VirtualBackgroundSaveModel saveModel = VirtualBgEffectItem.buildVirtualBackgroundSaveModel(item);
            effectEngine.getEffectCallback().setVirtualBgMode(saveModel.mode, saveModel.imgPath, saveModel.imgWidth, saveModel.imgHeight);
        }
        if (save) {
            saveVirtualBgSelect(effectEngine, item);
        }
    }

    /**
     * 获取暗光场景增强配置
     */
    public static DarkSceneConfig getSavedDarkSceneConfig(EffectEngine effectEngine) {
        // Never returns null. An empty string or a null result from JsonUtil yields a freshly
        // constructed DarkSceneConfig with its default fields.
        String value = effectEngine.getEffectCallback().getDarkSceneConfig();
        DarkSceneConfig config = TextUtils.isEmpty(value) ? null : JsonUtil.toObject(value, DarkSceneConfig.class);
        return config != null ? config : new DarkSceneConfig();
    }

    /**
     * 保存暗光场景增强配置
     */
    public static void saveDarkSceneConfig(EffectEngine effectEngine, DarkSceneConfig darkSceneConfig) {
        // A null config is saved as null, which clears the stored value.
        String value = darkSceneConfig != null ? JsonUtil.toJson(darkSceneConfig) : null;
        effectEngine.getEffectCallback().saveDarkSceneConfig(value);
    }

    /**
     * 暗光场景增强
     */
    public static void setDarkSceneConfig(EffectEngine effectEngine, DarkSceneConfig darkSceneConfig) {
        // darkSceneConfig must not be null, since its fields are read directly. resetSavedConfig
        // passes the never-null result of getSavedDarkSceneConfig.
        effectEngine.getEffectCallback().setVideoDarkSceneEffect(darkSceneConfig.enable,
                darkSceneConfig.mode, darkSceneConfig.level);
    }

    /**
     * 获取噪声级别配置
     */
    public static NoiseReductionFragment.NoiseReductionConfig getNoiseConfig(EffectEngine effectEngine) {
        // Same fallback as getSavedDarkSceneConfig: a default NoiseReductionConfig is returned
        // instead of null.
        String value = effectEngine.getEffectCallback().getNoiseConfig();
        NoiseReductionFragment.NoiseReductionConfig config = TextUtils.isEmpty(value) ? null
            : JsonUtil.toObject(value, NoiseReductionFragment.NoiseReductionConfig.class);
        return config != null ? config : new NoiseReductionFragment.NoiseReductionConfig();
    }

    /**
     * 设置噪声级别配置
     */
    public static void setNoiseConfig(EffectEngine effectEngine, String mode, int level) {
        effectEngine.getEffectCallback().setNoiseConfig(mode, level);
    }

    /**
     * 保存噪声级别配置
     */
    public static void saveNoiseConfig(EffectEngine effectEngine, NoiseReductionFragment.NoiseReductionConfig config) {
        String value = config != null ? JsonUtil.toJson(config) : null;
        effectEngine.getEffectCallback().saveNoiseConfig(value);
    }

    /**
     * 依次重置虚拟背景，美颜已经滤镜配置
     */
    public static void resetSavedConfig(EffectEngine effectEngine) {
        // Without the VIRTUAL_BG media function the whole reset is skipped, including beauty,
        // filter, dark scene and flip, not only the virtual background.
        if (!XYRTCEngine.getInstance().isSupportMediaFun("VIRTUAL_BG")) {
            return;
        }
        logger.info("resetSavedEffectConfig called.");
        // 重置虚拟背景
        resetSavedVirtualBg(effectEngine);
        // 重置美颜配置
        resetSavedBeautyEffect(effectEngine);
        // 重置滤镜
        resetFilterEffect(effectEngine);
        // 重置暗光增强
        setDarkSceneConfig(effectEngine, getSavedDarkSceneConfig(effectEngine));
        // 重置翻转
        boolean savedLocalVideoFlip = effectEngine.getEffectCallback().getSavedLocalVideoFlip();
        // The mirror state is re-applied from the saved value so the local view matches the last
        // saved choice.
        effectEngine.getEffectCallback().onSetLocalVideoFlip(savedLocalVideoFlip);
    }

    /**
     * Applies the saved filter only when the effect menu is shown. If the menu is hidden or
     * nothing is saved, "FilterNone" at level 0 is applied so no earlier filter stays active.
     */
    private static void resetFilterEffect(EffectEngine effectEngine) {
        FilterEffectSaveModel model = getSavedFilterSaveModel(effectEngine);
        model = effectEngine.getEffectCallback().showMenuEffect() ? model : null;
        if (model != null) {
            // 设置滤镜配置
            setFilterEffectConfig(effectEngine, model.effectType, model.effectLevel);
        } else {
            setFilterEffectConfig(effectEngine, "FilterNone", 0);
        }
    }

    /**
     * 重置虚拟背景
     */
    private static void resetSavedVirtualBg(EffectEngine effectEngine) {
        // A missing Context aborts the reset and leaves the current virtual background untouched,
        // because the asset comparison below needs a Context.
        Context context = effectEngine.getEffectCallback().getContext();
        if (context == null) {
            logger.info("context == null. exit resetSavedVirtualBg");
            return;
        }
        boolean isSupportImageSegProbe = effectEngine.getEffectCallback().isSupportImageSegProbe();
        logger.info("isSupportImageSegProbe: " + isSupportImageSegProbe);
        // Without image segmentation support the engine is told directly to turn the background
        // off, and the stored selection is neither read nor changed.
        if (!isSupportImageSegProbe) {
            // 直接关闭虚拟背景功能
            XYRTCEngineEx.getInstance().setVirtualBgMode(0, "", 0, 0);
            return;
        }
        VirtualBgEffectItem itemSelect = getVirtualBgSelect(effectEngine);
        // 会议开关、黑名单和菜单配置
        boolean showVirtualBackground = showVirtualBackground(effectEngine);
        boolean isSupportVirtualBgCapacities = isMeetingSupportVirtualBg(effectEngine);
        boolean inBlack = inBlackList(effectEngine);
        boolean showMenuEffect = effectEngine.getEffectCallback().showMenuEffect();
        // Any one of these conditions clears the selection, so the background is switched off
        // below: switch off, blacklisted, menu hidden, or meeting lacking support.
        if (!showVirtualBackground || inBlack || !showMenuEffect || !isSupportVirtualBgCapacities) {
            logger.info("showVirtualBackground: " + showVirtualBackground + ", inBlackList: "
                + inBlack + ", showMenuEffect: " + showMenuEffect + ", meetingSupportVirtualBg: "
                + isSupportVirtualBgCapacities);
            // 菜单关闭、黑名单或会议不支持时, 关闭虚拟背景
            itemSelect = null;
        }
        // Stored backgrounds that can no longer be used are replaced by a BLUR item with no
        // image. DEFINE and USER fall back when their file is missing. DEFINE also falls back when
        // BaseUtils.isSameAssetFile reports a mismatch with the asset of the same name. CONFIG
        // always falls back, and CONFIG_V2 only when its file is missing. An item with an empty
        // imgPath is kept as is. Example: a stored CONFIG_V2 item whose file was deleted becomes
        // new VirtualBgEffectItem(null, BgType.BLUR, true).
        if (itemSelect != null) {
            String filePath = itemSelect.imgPath;
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                // 背景文件无效时回退到类型1的背景
                if (itemSelect.bgType == VirtualBgEffectItem.BgType.DEFINE
                        || itemSelect.bgType == VirtualBgEffectItem.BgType.USER) {
                    if (!file.exists()) {
                        itemSelect = new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.BLUR, true);
                    } else {
                        if (itemSelect.bgType == VirtualBgEffectItem.BgType.DEFINE) {
                            if (!BaseUtils.isSameAssetFile(context, file, file.getName())) {
                                itemSelect = new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.BLUR, true);
                            }
                        }
                    }
                } else if (itemSelect.bgType == VirtualBgEffectItem.BgType.CONFIG) {
                    itemSelect = new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.BLUR, true);
                } else if (itemSelect.bgType == VirtualBgEffectItem.BgType.CONFIG_V2) {
                    if (!file.exists()) {
                        itemSelect = new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.BLUR, true);
                    }
                }

            }
        }
        // The result is persisted only when the meeting supports virtual backgrounds. In that case
        // a fallback item replaces the stored choice. A selection cleared because the meeting
        // lacks support stays stored for a later meeting.
        setVirtualBgMode(effectEngine, itemSelect, isSupportVirtualBgCapacities);
    }

    /**
     * 设置美颜配置
     */
    private static void resetSavedBeautyEffect(EffectEngine effectEngine) {
        // Beauty settings are applied only when the effect menu is shown. If the menu is hidden or
        // nothing is saved, "BeautyNone" at level 0 is applied so earlier beauty effects are
        // cleared.
        BeautyEffectSaveModel model = getSavedBeautySaveModel(effectEngine);
        model = effectEngine.getEffectCallback().showMenuEffect() ? model : null;
        if (model != null) {
            // 设置有效的美颜配置
            Set<String> effectiveEffectTypes = model.effectiveEffectTypes;
            if (effectiveEffectTypes != null && !effectiveEffectTypes.isEmpty()) {
                ArrayMap<String, Integer> effectLevelMap = model.effectLevelMap;
                // Each enabled type is applied with its level from effectLevelMap, and a type with
                // no level there is skipped. Example: types {A, B} with map {A=30} apply only A at
                // level 30.
                for (String effectType : effectiveEffectTypes) {
                    Integer level = effectLevelMap.get(effectType);
                    if (level != null) {
                        setBeautyEffectConfig(effectEngine, effectType, level);
                    }
                }
            } else {
                // 设置成无美颜项
                setBeautyEffectConfig(effectEngine, "BeautyNone", 0);
            }
        } else {
            setBeautyEffectConfig(effectEngine, "BeautyNone", 0);
        }
    }

}
