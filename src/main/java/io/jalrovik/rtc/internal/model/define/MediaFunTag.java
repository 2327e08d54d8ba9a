/*
 * String tags for media functions; some differ from their names, e.g. XY_GRID holds "XYGRID" and
 * VIRTUAL_BG_EFFECT holds "VIRTUAL_BG".
 */
package io.jalrovik.rtc.internal.model.define;

public @interface MediaFunTag {
    String AAC = "AAC";
    String NET_TOOL = "NETTOOL";
    String AE_PSE = "AE_PSE"; // 蓝奏PSE
    String AE_DF = "AE_DF"; // 清晰优先
    String RECORD = "RECORD";
    String FACE_TRACKING = "FACE_TRACKING"; // 脸部追踪
    String FACE_DETECTION = "FACE_DETECTION"; // 人脸识别
    String VIRTUAL_BG_EFFECT = "VIRTUAL_BG"; //虚拟背景
    String XY_GRID="XYGRID";//小鱼网格
}
