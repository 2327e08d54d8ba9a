/*
 * Public-field snapshot of conference-management state handed to onConfMgmtStateChanged. It holds
 * the chairman, the local role, per-feature disable flags and the call and operation the change
 * concerns. It has no logic, and unset fields keep Java defaults.
 */
package com.valvirex.sdk.otf;

public class ConfMgmtState {

    /**
     * 主会场
     */
    public String chairmanUri;

    /**
     * 会议角色
     */
    public int confRole;

    /**
     * 禁用图片类共享,false 不禁用 true 禁用
     */
    public boolean pictureIsDisabled;

    /**
     * 禁用白板,false 不禁用 true 禁用
     */
    public boolean whiteboardIsDisabled;

    /**
     * 禁用标注,false 不禁用 true 禁用
     */
    public boolean annotationIsDisabled;

    /**
     * 禁用录制,false 不禁用 true 禁用
     */
    public boolean recordIsDisabled;

    /**
     * 禁用共享,false 不禁用 true 禁用
     */
    public boolean contentIsDisabled;

    /**
     * 禁用静音,false 不禁用 true 禁用
     */
    public boolean muteIsDisabled;

    /**
     * 禁用遥控,false 不禁用 true 禁用
     */
    public boolean feccIsDisabled;

    /**
     * Unlike the boolean disable flags above, this is a String, so callers compare text rather
     * than test a flag.
     */
    public String isMuteSpeaker;

    /**
     * 呼叫 id
     */
    public int callIndex;

    /**
     * 操作类型
     */
    public String operation;

    /**
     * 被操作者的uri
     */
    public String uriReason;

    /**
     * 重命名
     */
    public String reName;
}
