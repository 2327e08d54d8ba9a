package com.valvirex.sdk.otf;

import com.valvirex.sdk.otf.mode.PostRosterInfo;

import io.jalrovik.rtc.internal.model.CustomLayout;
import io.jalrovik.rtc.model.meeting.LayoutElement;

import java.util.List;

/**
 * 布局定制接口. 开发者可根据自定义需求，实现该接口中相关的定制方法
 *
 */
public interface LayoutPolicy {

    /**
     * 获取布局微调相关参数
     */
    ConfMgmtInfo getConfMgmtInfo();

    /**
     * 设置布局微调相关参数
     *
     * @param confMgmtInfo 布局微调参数
     */
    LayoutPolicy setConfMgmtInfo(ConfMgmtInfo confMgmtInfo);

    /**
     * 获取呼入方信息
     */
    PostRosterInfo getRosterInfo();

    /**
     * 设置呼入方信息
     */
    LayoutPolicy setRosterInfo(PostRosterInfo rosterInfo);

    /**
     * 获取LockLayout
     */
    long getLockLayoutId();

    /**
     * 设置LockLayout
     */
    LayoutPolicy setLockLayout(long layoutId);

    /**
     * 执行构建规则
     */
    CustomLayout build();

    /**
     * 获取布局构建器
     */
    LayoutBuilder getLayoutBuilder();

    /**
     * 设置当前布局处理器. {@link LayoutBuilder}
     */
    LayoutPolicy setLayoutBuilder(LayoutBuilder layoutBuilder);

    /**
     * 重置布局信息
     */
    void resetLayout();


    /**
     * 布局构建器
     */
    interface LayoutBuilder {
        /**
         * 根据布局策略计算布局元素
         *
         * @return 布局元素列表
         */
        List<LayoutElement> compute(LayoutPolicy policy);

    }
}
