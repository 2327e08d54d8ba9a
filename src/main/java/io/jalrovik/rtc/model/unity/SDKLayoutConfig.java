/*
 * Carries a layout configuration: two flags, a receive limit, a list of layout mode names, one
 * entry per screen pointing to an SDKUnityLayout, and one video and three audio sizing objects.
 * The nested sizing classes fill their defaults in their constructors by multiplying fixed dp
 * amounts by the system display density, so their fields hold pixels and density records the
 * factor used. Every class here is Serializable, so the whole graph, each SDKUnityLayout included,
 * can be written with Java serialization. Setters store references as given and getters hand them
 * back without copying.
 */
package io.jalrovik.rtc.model.unity;

import android.content.res.Resources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDKLayoutConfig implements Serializable {
    private boolean pad;
    private boolean update;
    /**
     * Plain int that starts at 0. Nothing here bounds it or checks it against the per-screen
     * maxDecoderNum.
     */
    private int maxRecvNum;
    /**
     * Nothing here fills this from getDefaultUnityLayoutModes automatically, so it stays null
     * until setLayoutModes is called.
     */
    private List<String> layoutModes;
    private VideoConfig videoConfig;
    private AudioSpeakerConfig audioSpeakerConfig;
    private AudioGalleryConfig audioGalleryConfig;
    private AudioSmallConfig audioSmallConfig;
    private List<SDKScreenInfo> screenInfos;

    /**
     * Reads the density from Resources.getSystem(), the system-wide display metrics, not from any
     * app Context. It is read again on every call, so the constructors below call it once per
     * field.
     */
    private static float displayDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Builds a new mutable ArrayList of eighteen mode names on every call, in the order they are
     * added. A caller may change its list without affecting later calls. The strings are kept
     * exactly as written.
     */
    public static List<String> getDefaultUnityLayoutModes() {
        List<String> lstUnityLayoutModes = new ArrayList<>();
        lstUnityLayoutModes.add("LAYOUT_SPEAKER");
        lstUnityLayoutModes.add("LAYOUT_GALLERY");
        lstUnityLayoutModes.add("LAYOUT_CHAIRMAN");
        lstUnityLayoutModes.add("LAYOUT_FORCE");
        lstUnityLayoutModes.add("LAYOUT_CONTENT_ONLY");
        lstUnityLayoutModes.add("LAYOUT_CONTENT_AS");
        lstUnityLayoutModes.add("LAYOUT_CONTENT_SMALL");
        lstUnityLayoutModes.add("LAYOUT_CONTENT_FOCUS");
        lstUnityLayoutModes.add("LAYOUT_CONTENT_MULTI");
        lstUnityLayoutModes.add("LAYOUT_LOCAL");
        lstUnityLayoutModes.add("LAYOUT_SMALL_VIEW");
        lstUnityLayoutModes.add("LAYOUT_SLAVE_VIEW");
        lstUnityLayoutModes.add("LAYOUT_PAGE");
        lstUnityLayoutModes.add("LAYOUT_UITEMPLATE");
        lstUnityLayoutModes.add("LAYOUT_APP_EMPTY");
        lstUnityLayoutModes.add("LAYOUT_APP_WHITBOARD");
        lstUnityLayoutModes.add("LAYOUT_GALLERY_LAST");
        lstUnityLayoutModes.add("LAYOUT_UNKNOWNs");
        return lstUnityLayoutModes;
    }

    public AudioGalleryConfig getAudioGalleryConfig() {
        return audioGalleryConfig;
    }

    public AudioSmallConfig getAudioSmallConfig() {
        return audioSmallConfig;
    }

    public AudioSpeakerConfig getAudioSpeakerConfig() {
        return audioSpeakerConfig;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this config.
     */
    public List<String> getLayoutModes() {
        return layoutModes;
    }

    public int getMaxRecvNum() {
        return maxRecvNum;
    }

    public List<SDKScreenInfo> getSDKScreenInfos() {
        return screenInfos;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public boolean isPad() {
        return pad;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setAudioGalleryConfig(AudioGalleryConfig audioGalleryConfig) {
        this.audioGalleryConfig = audioGalleryConfig;
    }

    public void setAudioSmallConfig(AudioSmallConfig audioSmallConfig) {
        this.audioSmallConfig = audioSmallConfig;
    }

    public void setAudioSpeakerConfig(AudioSpeakerConfig audioSpeakerConfig) {
        this.audioSpeakerConfig = audioSpeakerConfig;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes by the caller show up here.
     */
    public void setLayoutModes(List<String> layoutModes) {
        this.layoutModes = layoutModes;
    }

    public void setMaxRecvNum(int maxRecvNum) {
        this.maxRecvNum = maxRecvNum;
    }

    public void setPad(boolean pad) {
        this.pad = pad;
    }

    /**
     * Stores the caller's list itself. The parameter name differs from the field screenInfos, and
     * getSDKScreenInfos reads that field.
     */
    public void setSDKScreenInfos(List<SDKScreenInfo> SDKScreenInfos) {
        this.screenInfos = SDKScreenInfos;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    /**
     * Spacing for video views, stored in pixels after scaling by density.
     */
    public static class VideoConfig implements Serializable {
        private float density;
        private float viewColumnSpace;
        private float viewLineSpace;
        private float smallViewBottomMargin;

        /**
         * Each default is a dp amount times the system density. With density 2.0, density becomes
         * 2.0, the column and line spaces 4.0 and the small-view bottom margin 10.0.
         */
        public VideoConfig() {
            density = displayDensity();
            viewColumnSpace = 2.0F * displayDensity();
            viewLineSpace = 2.0F * displayDensity();
            smallViewBottomMargin = 5.0F * displayDensity();
        }

        public float getDensity() {
            return density;
        }

        public float getSmallViewBottomMargin() {
            return smallViewBottomMargin;
        }

        public float getViewColumnSpace() {
            return viewColumnSpace;
        }

        public float getViewLineSpace() {
            return viewLineSpace;
        }

        /**
         * Changes only the recorded factor. Pixel fields that were already computed are not
         * rescaled, so set them as well if the density is meant to change.
         */
        public void setDensity(float density) {
            this.density = density;
        }

        public void setSmallViewBottomMargin(float smallViewBottomMargin) {
            this.smallViewBottomMargin = smallViewBottomMargin;
        }

        public void setViewColumnSpace(float columnSpace) {
            this.viewColumnSpace = columnSpace;
        }

        public void setViewLineSpace(float viewLineSpace) {
            this.viewLineSpace = viewLineSpace;
        }
    }

    /**
     * Per-screen limits and the layout chosen for that screen. It has no constructor defaults, so
     * the ints start at 0 and screenId and the layout start at null.
     */
    public static class SDKScreenInfo implements Serializable {
        private int maxDecoderNum;
        private int maxViewCountPerPage;
        private String screenId;
        private int screenHeigh;
        private int screenWidth;
        private SDKUnityLayout uniyLayout;

        public int getMaxDecoderNum() {
            return maxDecoderNum;
        }

        public int getMaxViewCountPerPage() {
            return maxViewCountPerPage;
        }

        public int getScreenHeigh() {
            return screenHeigh;
        }

        public String getScreenId() {
            return screenId;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        /**
         * Backed by the field uniyLayout. The accessor pair uses the name UnityLayout for it.
         */
        public SDKUnityLayout getUnityLayout() {
            return uniyLayout;
        }

        public void setMaxDecoderNum(int maxDecoderNum) {
            this.maxDecoderNum = maxDecoderNum;
        }

        public void setMaxViewCountPerPage(int maxViewCountPerPage) {
            this.maxViewCountPerPage = maxViewCountPerPage;
        }

        public void setScreenHeigh(int screenHeigh) {
            this.screenHeigh = screenHeigh;
        }

        public void setScreenId(String screenId) {
            this.screenId = screenId;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setUnityLayout(SDKUnityLayout unityLayout) {
            this.uniyLayout = unityLayout;
        }
    }


    /**
     * Sizes for audio gallery tiles, with separate line and column spacing for landscape-named
     * fields.
     */
    public static class AudioGalleryConfig implements Serializable {
        private float density;
        private float lineSpace;
        private float columnSpace;
        private float viewW;
        private float viewH;
        private float landscapeLineSpace;
        private float landscapeColumnSpace;

        /**
         * With density 3.0 this gives viewW 330, viewH 405, lineSpace 90, landscapeLineSpace 24
         * and landscapeColumnSpace 90.
         */
        public AudioGalleryConfig() {
            density = displayDensity();
            viewW = 110.0F * displayDensity();
            viewH = 135.0F * displayDensity();
            lineSpace = 30.0F * displayDensity();
            // Follows the same formula as the other fields, but its dp amount is 0, so it is 0 at
            // any density.
            columnSpace = 0.0F * displayDensity();
            landscapeLineSpace = 8.0F * displayDensity();
            landscapeColumnSpace = 30.0F * displayDensity();
        }

        public float getColumnSpace() {
            return this.columnSpace;
        }

        public float getDensity() {
            return this.density;
        }

        public float getLandscapeColumnSpace() {
            return this.landscapeColumnSpace;
        }

        public float getLandscapeLineSpace() {
            return this.landscapeLineSpace;
        }

        public float getLineSpace() {
            return this.lineSpace;
        }

        public float getViewH() {
            return this.viewH;
        }

        public float getViewW() {
            return this.viewW;
        }

        public void setColumnSpace(float columnSpace) {
            this.columnSpace = columnSpace;
        }

        public void setDensity(float density) {
            this.density = density;
        }

        public void setLandscapeColumnSpace(float landscapeColumnSpace) {
            this.landscapeColumnSpace = landscapeColumnSpace;
        }

        public void setLandscapeLineSpace(float landscapeLineSpace) {
            this.landscapeLineSpace = landscapeLineSpace;
        }

        public void setLineSpace(float lineSpace) {
            this.lineSpace = lineSpace;
        }

        public void setViewH(float viewH) {
            this.viewH = viewH;
        }

        public void setViewW(float viewW) {
            this.viewW = viewW;
        }
    }

    /**
     * Sizes and margins for the small audio view, with separate landscape margins.
     */
    public static class AudioSmallConfig implements Serializable {
        private float density;
        private float topMargin;
        private float rightMargin;
        private float landscapeLeftMargin;
        private float landscapeBootomMargin;
        private float viewH;
        private float viewW;

        /**
         * The default view is square, 116 dp per side. At density 1.5 that is 174 pixels, with
         * right and both landscape margins of 15 pixels and a top margin of 84 pixels.
         */
        public AudioSmallConfig() {
            density = displayDensity();
            viewW = 116.0F * displayDensity();
            viewH = 116.0F * displayDensity();
            rightMargin = 10.0F * displayDensity();
            topMargin = 56.0F * displayDensity();
            landscapeLeftMargin = 10.0F * displayDensity();
            landscapeBootomMargin = 10.0F * displayDensity();
        }

        public float getDensity() {
            return this.density;
        }

        public float getLandscapeBootomMargin() {
            return this.landscapeBootomMargin;
        }

        public float getLandscapeLeftMargin() {
            return this.landscapeLeftMargin;
        }

        public float getRightMargin() {
            return this.rightMargin;
        }

        public float getTopMargin() {
            return this.topMargin;
        }

        public float getViewH() {
            return this.viewH;
        }

        public float getViewW() {
            return this.viewW;
        }

        /**
         * As in the other configs, this leaves the already-scaled pixel fields unchanged.
         */
        public void setDensity(float density) {
            this.density = density;
        }

        public void setLandscapeBootomMargin(float landscapeBootomMargin) {
            this.landscapeBootomMargin = landscapeBootomMargin;
        }

        public void setLandscapeLeftMargin(float landscapeLeftMargin) {
            this.landscapeLeftMargin = landscapeLeftMargin;
        }

        public void setRightMargin(float rightMargin) {
            this.rightMargin = rightMargin;
        }

        public void setTopMargin(float topMargin) {
            this.topMargin = topMargin;
        }

        public void setViewH(float viewH) {
            this.viewH = viewH;
        }

        public void setViewW(float viewW) {
            this.viewW = viewW;
        }
    }

    /**
     * Sizes, spacing and offsets for the audio speaker layout. The asView pair is sized separately
     * from the regular view pair.
     */
    public static class AudioSpeakerConfig implements Serializable {
        private float density;
        private float viewW;
        private float viewH;
        private float asViewW;
        private float asViewH;
        private float landscapeViewLineSpace;
        private float landscapeViewColumnSpace;
        private float viewColumnSpace;
        private float viewLineSpace;
        private float viewColumnSpace_twoItem;
        private float viewOppositeASOffset;
        private float landscapeViewOppositeASOffset;

        /**
         * The asView tile defaults to 236 by 208 dp and the regular view to 110 by 135 dp.
         * viewColumnSpace and landscapeViewColumnSpace are 0 dp, while viewColumnSpace_twoItem is
         * 30 dp. At density 2.0, viewOppositeASOffset becomes 220 pixels and
         * landscapeViewOppositeASOffset 100 pixels.
         */
        public AudioSpeakerConfig() {
            density = displayDensity();
            viewW = 110.0F * displayDensity();
            viewH = 135.0F * displayDensity();
            asViewW = 236.0F * displayDensity();
            asViewH = 208.0F * displayDensity();
            landscapeViewLineSpace = 30.0F * displayDensity();
            landscapeViewColumnSpace = 0.0F * displayDensity();
            viewColumnSpace_twoItem = 30.0F * displayDensity();
            viewColumnSpace = 0.0F * displayDensity();
            viewLineSpace = 30.0F * displayDensity();
            viewOppositeASOffset = 110.0F * displayDensity();
            landscapeViewOppositeASOffset = 50.0F * displayDensity();
        }

        public float getAsViewH() {
            return this.asViewH;
        }

        public float getAsViewW() {
            return this.asViewW;
        }

        public float getDensity() {
            return this.density;
        }

        public float getLandscapeViewColumnSpace() {
            return this.landscapeViewColumnSpace;
        }

        public float getLandscapeViewLineSpace() {
            return this.landscapeViewLineSpace;
        }

        public float getLandscapeViewOppositeASOffset() {
            return this.landscapeViewOppositeASOffset;
        }

        public float getViewColumnSpace() {
            return this.viewColumnSpace;
        }

        public float getViewColumnSpace_twoItem() {
            return this.viewColumnSpace_twoItem;
        }

        public float getViewH() {
            return this.viewH;
        }

        public float getViewLineSpace() {
            return this.viewLineSpace;
        }

        public float getViewOppositeASOffset() {
            return this.viewOppositeASOffset;
        }

        public float getViewW() {
            return this.viewW;
        }

        public void setAsViewH(float asViewH) {
            this.asViewH = asViewH;
        }

        public void setAsViewW(float asViewW) {
            this.asViewW = asViewW;
        }

        /**
         * Records a new factor only. The twelve pixel fields keep their values until each is set.
         */
        public void setDensity(float density) {
            this.density = density;
        }

        public void setLandscapeViewColumnSpace(float landscapeViewColumnSpace) {
            this.landscapeViewColumnSpace = landscapeViewColumnSpace;
        }

        public void setLandscapeViewLineSpace(float landscapeViewLineSpace) {
            this.landscapeViewLineSpace = landscapeViewLineSpace;
        }

        public void setLandscapeViewOppositeASOffset(float landscapeViewOppositeASOffset) {
            this.landscapeViewOppositeASOffset = landscapeViewOppositeASOffset;
        }

        public void setViewColumnSpace(float viewColumnSpace) {
            this.viewColumnSpace = viewColumnSpace;
        }

        public void setViewColumnSpace_twoItem(float viewColumnSpace_twoItem) {
            this.viewColumnSpace_twoItem = viewColumnSpace_twoItem;
        }

        public void setViewH(float viewH) {
            this.viewH = viewH;
        }

        public void setViewLineSpace(float viewLineSpace) {
            this.viewLineSpace = viewLineSpace;
        }

        public void setViewOppositeASOffset(float viewOppositeASOffset) {
            this.viewOppositeASOffset = viewOppositeASOffset;
        }

        public void setViewW(float viewW) {
            this.viewW = viewW;
        }
    }
}
