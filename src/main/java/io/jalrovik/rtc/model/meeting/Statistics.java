/*
 * Holds call-quality statistics. people and content map string keys to lists of per-entry maps,
 * networkInfo is a single flat map, and encrypt is a string. hasContent answers whether any
 * content list holds data by scanning every key in order. The public string constants below carry
 * the literal values shown and are shared so callers spell them identically.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通话详情（质量统计）
 */
public class Statistics implements Serializable {

    //  参与者相关
    public final Map<String, List<Map<String, Object>>> people = null;

    /**
     * Same shape as people: each key maps to a list of entry maps, and hasContent inspects only
     * this map.
     */
    public final Map<String, List<Map<String, Object>>> content = null;

    /**
     * A flat map of name to value rather than per-key lists.
     */
    public final Map<String, Object> networkInfo = null;

    public final String encrypt =null;



    /**
     * Walks the keys of content and returns true on the first list that is non-empty. A null map,
     * an empty map, or a map holding only empty lists all return false. Example: with {"a": [],
     * "b": [one entry]}, "a" is skipped and the method returns true on reaching "b".
     */
    public boolean hasContent() {
        if (content != null) {
            Iterator<String> iterator = content.keySet().iterator();
            while (iterator.hasNext()) {
                if (!content.get(iterator.next()).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final String KEY_DIS_NAME = "disName";
    public static final String KEY_VIDEO_RX_INFO = "videoRxInfo";
    public static final String KEY_VIDEO_TX_INFO = "videoTxInfo";
    public static final String KEY_AUDIO_RX_INFO = "audioRxInfo";
    public static final String KEY_AUDIO_TX_INFO = "audioTxInfo";
    public static final String KEY_RTT = "rtt";
    public static final String KEY_RX_JITTER = "rxJitter";
    public static final String KEY_TX_JITTER = "txJitter";
    public static final String KEY_RX_DETECT_BW = "rxDetectBw";
    public static final String KEY_TX_DETECT_BW = "txDetectBw";
    public static final String KEY_CODEC_TYPE = "codecType";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_FRAME_RATE = "frameRate";
    public static final String KEY_ACT_BW = "actBw";
    public static final String KEY_TX_LOST = "txLost";
    /**
     * This constant has no KEY_ prefix, unlike its neighbours; refer to it as RX_LOST exactly.
     */
    public static final String RX_LOST = "rxLost";
    public static final String KEY_MEDIA_SECURITY = "encryptType";
}
