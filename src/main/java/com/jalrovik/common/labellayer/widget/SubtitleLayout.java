/*
 * Shows live meeting subtitles as a padded vertical panel of rows, one row per speaker or per
 * language. Each incoming SubtitleInfo goes through updateSubtitleDate into SubtitleComponentInfo.
 * That class merges a speaker's unfinished sentence with its updates, drops speakers silent for 30
 * s, and queues a SubtitleDrawFrame snapshot. reLayoutSubtitleItems then takes one frame, recycles
 * the old rows into a pool and builds new SubtitleItemLayout rows, with line budgets set by
 * language mode and speaker count. A 7 s timer clears everything and hides the panel. Drive mode
 * and visibility are shared with CallMeetingViewModel.
 */
package com.jalrovik.common.labellayer.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pools;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Logger;

/**
 * Width is always the smaller screen dimension minus 20dp, so the panel keeps the same width in
 * portrait and landscape.
 */
public class SubtitleLayout extends LinearLayout {

    private static final String LOGGER_NAME = "SubtitleLayout";

    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Holds all subtitle state; the hide runnable and every hide through setVisibility(false) call
     * its clear(), so a hidden panel starts empty next time.
     */
    private SubtitleComponentInfo subtitleComponentInfo;

    /**
     * Each text line gets a fixed row height, so a row returning 2 lines from setTranslateInfo is
     * laid out 40dp tall.
     */
    private static final int LINE_HEIGHT = SizeConvert.dp2px(20);

    /**
     * Only used to post the delayed hide runnable; onDetachedFromWindow drops what it has pending.
     */
    private SubtitleHandler subtitleHandler;
    /**
     * The Context is cast to ViewModelStoreOwner, so this view must be created with an owner
     * context such as an activity, or the constructor throws ClassCastException.
     */
    private final CallMeetingViewModel callMeetingViewModel;
    /**
     * Recomputed in updateConfiguration and on every onMeasure.
     */
    private int currentContentWidth;
    /**
     * Created lazily with room for 4 rows; SimplePool.release returns false when full, so extra
     * recycled rows are simply dropped.
     */
    private Pools.SimplePool<SubtitleItemLayout> subtitleItemLayoutPool;
    //用于控制字幕的显示
    private final Runnable runnable = () -> {
        // Clears first so the relayout finds no queued frame and removes every row, and so the
        // hide below sees no pre-draw data and always resolves to GONE.
        subtitleComponentInfo.clear();
        reLayoutSubtitleItems();
        setVisibility(false);
    };

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * At construction no parent has assigned layout params yet, so updateConfiguration returns
     * early and the width comes from onMeasure instead. The initial relayout only empties the
     * panel because no frame is queued.
     */
    public SubtitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        int padding = SizeConvert.dp2px(8);
        setPadding(padding, padding, padding, padding);
        setBackground(getResources().getDrawable(R.drawable.xy_meeting_subtitle_bg));
        callMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(CallMeetingViewModel.class);
        subtitleComponentInfo = new SubtitleComponentInfo();
        subtitleHandler = new SubtitleHandler();
        updateConfiguration();
        reLayoutSubtitleItems();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateConfiguration();
    }

    public void setSubtitleLanguage(String languageType) {
        subtitleComponentInfo.setSubtitleLanguage(languageType);
    }

    public void updateSubtitleDate(SubtitleInfo subtitleInfo) {
        // With subtitles switched off the update is ignored and any pending hide is cancelled, so
        // the panel's state stays as it is.
        if ("NO_LANGUAGE".equals(subtitleComponentInfo.getSubtitleLanguage())) {
            subtitleHandler.removeCallbacks(runnable);
            return;
        }

        logger.info("updateSubtitleDate: "+ subtitleInfo.toString() + "subtitleLanguage :" + subtitleComponentInfo.getSubtitleLanguage());

        // Order matters: handleSubtitleInfo rebuilds the pre-draw list that setVisibility checks
        // and queues the frame that reLayoutSubtitleItems consumes.
        subtitleComponentInfo.handleSubtitleInfo(subtitleInfo);
        setVisibility(true);
        reLayoutSubtitleItems();
        // Restarting the timer on every update means the panel hides 7000 ms after the last
        // subtitle, not the first.
        subtitleHandler.removeCallbacks(runnable);
        subtitleHandler.postDelayed(runnable, 7 * 1000);
    }

    /**
     * Re-applies the visibility rules; the panel only comes back if the pre-draw list is still
     * non-empty and drive mode and language allow it.
     */
    public void backVisibleState() {
        setVisibility(true);
    }

    private void updateConfiguration() {
        // The cast requires a FrameLayout parent; other parents make this throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params == null) return;
        int limitWidth = Math.min(ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()));
        int offset = SizeConvert.dp2px(20);
        // Example: a 1080x2340 px screen at density 3 gives 1080 - 60 = 1020 px.
        currentContentWidth = limitWidth - offset;
        params.width = currentContentWidth;
        setLayoutParams(params);
        // reLayoutSubtitleItems takes a fresh frame; if none is queued, this removes the current
        // rows instead of redrawing them at the new width.
        reLayoutSubtitleItems();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width from the measure spec is replaced by the screen-based width; only the height
        // computed by LinearLayout is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int limitWidth = Math.min(ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()));
        int offset = SizeConvert.dp2px(20);
        currentContentWidth = limitWidth - offset;
        setMeasuredDimension(currentContentWidth, getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Covers data that arrived while the width was still 0. This only helps if a frame is
        // still queued, because every relayout consumes one.
        if (getMeasuredWidth() > 0 && getChildCount() == 0 && subtitleComponentInfo.hasSubtitleInfo()) {
            logger.info("after onLayout reLayoutSubtitleItems.");
            reLayoutSubtitleItems();
        }
        // Reported after every layout pass, not just the first.
        callMeetingViewModel.setSubtitleLayouted(true);
    }

    /**
     * Overloads View.setVisibility(int). Shows only when asked to, pre-draw data exists, drive
     * mode is off and a language is set. Example: true while in drive mode gives GONE and clears
     * the data.
     */
    public void setVisibility(boolean visibility) {
        logger.info("setVisibility: " + visibility);
        boolean isDriveMode = callMeetingViewModel.isDriveMode();
        boolean isNoLanguage = "NO_LANGUAGE".equals(subtitleComponentInfo.getSubtitleLanguage());
        int visibillity = (visibility && subtitleComponentInfo.hasSubtitleInfo() && !isDriveMode
                && !isNoLanguage) ? VISIBLE : GONE;
        setVisibility(visibillity);
        // The result is read back from the view, so any path that ends in GONE also discards the
        // buffered subtitles.
        if (getVisibility() == GONE) {
            subtitleComponentInfo.clear();
        }

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The null check covers calls arriving before the constructor assigns the view model.
        if (changedView == this && callMeetingViewModel != null) {
            callMeetingViewModel.setSubtitleVisible(visibility == VISIBLE);
        }
    }

    public boolean isVisibility() {
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending hide runnable so it cannot touch the view after detach.
        if (subtitleHandler != null) {
            subtitleHandler.removeCallbacksAndMessages(null);
        }
    }

    //使用接收的字幕信息来进行绘制
    private void reLayoutSubtitleItems() {
        int childCount = getChildCount();
        // Rows go back to the pool before removeAllViews so the next build can reuse them instead
        // of inflating new ones.
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof SubtitleItemLayout) {
                recycleSubtitleItemLayoutByPool((SubtitleItemLayout) childAt);
            }
        }
        removeAllViews();
        int measuredWidth = getMeasuredWidth();
        // Each call consumes one queued frame, and that frame is not put back even if the width
        // check below returns early.
        SubtitleDrawFrame subtitleDrawFrame = subtitleComponentInfo.getDrawSubtitleInfo();
        if (subtitleDrawFrame == null) {
            logger.info("reLayoutSubtitleItems: subtitleDrawFrame is null.");
            return;
        }
        List<SubtitleInfo> subtitleInfos = subtitleDrawFrame.subtitleInfoList;
        int epCount = subtitleDrawFrame.epCount;
        String subtitleLanguage = subtitleComponentInfo.getSubtitleLanguage();
        // A measured width of 0 means no measure pass has run yet, so row widths cannot be
        // computed.
        if (subtitleInfos == null || subtitleInfos.isEmpty() || measuredWidth == 0) {
            logger.info("reLayoutSubtitleItems: subtitleInfos is null.");
            return;
        }
        // Row width excludes the 8dp padding on each side.
        int contentWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        List<SubtitleInfo> infoList = new ArrayList<>(subtitleInfos);
        if (!"NO_LANGUAGE".equals(subtitleLanguage)) {
            // Bilingual mode makes two passes over the same speakers. The first uses the
            // highlighted "en" rows and the second plain "zh" rows, each with its own 2-line
            // budget. Rows are inserted at index 0, so second-pass rows end up above first-pass
            // rows.
            if ("DOUBLE".equals(subtitleLanguage)) {
                Iterator<SubtitleInfo> iterator = infoList.iterator();
                // Lines per row: 2 for a single speaker, otherwise 1. Example: with two speakers
                // each row takes 1 line, so two rows use up the 2-line budget.
                int singleLanOffset = (epCount == 1) ? 2 : 1 ;
                int maxLine = 2;
                while (iterator.hasNext()) {
                    SubtitleInfo subtitleInfo = iterator.next();
                    SubtitleItemLayout subtitleItemLayout = acquireSubtitleItemLayoutByPool();
                    subtitleItemLayout.setSubtitleLanguage(subtitleLanguage, true);
                    int line = subtitleItemLayout.setTranslateInfo(subtitleInfo, contentWidth, singleLanOffset);
                    addView(subtitleItemLayout, 0,
                            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LINE_HEIGHT * line));
                    maxLine -= line;
                    if(maxLine <=0) {
                        break;
                    }
                }
                // 另一种语言的字幕单独计算行数
                int otherMaxLine = 2;
                Iterator<SubtitleInfo> otherIterator = infoList.iterator();
                while (otherIterator.hasNext()) {
                    SubtitleInfo subtitleInfo = otherIterator.next();
                    SubtitleItemLayout subtitleItemLayout = acquireSubtitleItemLayoutByPool();
                    subtitleItemLayout.setSubtitleLanguage(subtitleLanguage, false);
                    int line = subtitleItemLayout.setTranslateInfo(subtitleInfo, contentWidth, singleLanOffset);
                    addView(subtitleItemLayout, 0,
                            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LINE_HEIGHT * line));
                    otherMaxLine -= line;
                    if(otherMaxLine <=0) {
                        return;
                    }
                }
            } else {
                // Single-language mode shares a 4-line budget across rows.
                Iterator<SubtitleInfo> iterator = infoList.iterator();
                int maxLine = 4;
                // One speaker yields one combined entry, which may use the whole 4-line budget.
                if (epCount == 1) {
                    while (iterator.hasNext()) {
                        SubtitleInfo subtitleInfo = iterator.next();
                        SubtitleItemLayout subtitleItemLayout = acquireSubtitleItemLayoutByPool();
                        subtitleItemLayout.setSubtitleLanguage(subtitleLanguage, true);
                        int line = subtitleItemLayout.setTranslateInfo(subtitleInfo, contentWidth, maxLine);
                        addView(subtitleItemLayout, 0,
                                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LINE_HEIGHT * line));
                        maxLine -= line;
                        if(maxLine <=0) {
                            return;
                        }
                    }

                } else if (epCount == 2) {
                    while (iterator.hasNext()) {
                        SubtitleInfo subtitleInfo = iterator.next();
                        SubtitleItemLayout subtitleItemLayout = acquireSubtitleItemLayoutByPool();
                        subtitleItemLayout.setSubtitleLanguage(subtitleLanguage, true);
                        int line = subtitleItemLayout.setTranslateInfo(subtitleInfo, contentWidth, 2);
                        addView(subtitleItemLayout, 0,
                                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LINE_HEIGHT * line));
                    }

                } else {
                    while (iterator.hasNext()) {
                        SubtitleInfo subtitleInfo = iterator.next();
                        SubtitleItemLayout subtitleItemLayout = acquireSubtitleItemLayoutByPool();
                        subtitleItemLayout.setSubtitleLanguage(subtitleLanguage, true);
                        int line = subtitleItemLayout.setTranslateInfo(subtitleInfo, contentWidth, 1);
                        addView(subtitleItemLayout, 0,
                                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LINE_HEIGHT * line));
                        maxLine -= line;
                        if(maxLine <=0) {
                            return;
                        }
                    }
                }
            }
        }
    }

    private void recycleSubtitleItemLayoutByPool(SubtitleItemLayout subtitleItemLayout) {
        if (subtitleItemLayoutPool == null) {
            subtitleItemLayoutPool = new Pools.SimplePool<>(4);
        }
        subtitleItemLayoutPool.release(subtitleItemLayout);
    }

    private SubtitleItemLayout acquireSubtitleItemLayoutByPool() {
        // Falls back to inflating a new row when the pool is empty.
        if (subtitleItemLayoutPool == null) {
            subtitleItemLayoutPool = new Pools.SimplePool<>(4);
        }
        SubtitleItemLayout subtitleItemLayout = subtitleItemLayoutPool.acquire();
        if (subtitleItemLayout == null) {
            subtitleItemLayout = new SubtitleItemLayout(getContext());
        }
        return subtitleItemLayout;
    }


    /**
     * Keeps the merged subtitle history newest-first and turns it into draw snapshots.
     * handleSubtitleInfo is synchronized and is the only producer of frames; it also owns the
     * shared text buffers used while combining.
     */
    private static final class SubtitleComponentInfo {
        //字幕超时时间
        private static final int SUB_TIME_OUT = 30 * 1000;
        //使用列表保存接收的字幕信息
        private final LinkedList<SubtitleInfo> subtitleDataList = new LinkedList<>();
        //保存即将展示的字幕信息，用于绘制
        private final List<SubtitleInfo> subtitlePreDrawList = new ArrayList<>();
        //保存下没有结束对话的信息
        private final HashMap<String, SubtitleInfo> notEndSubtitleMap = new HashMap<>();
        //保存不同人的字幕条数
        private final LinkedHashMap<String, Integer> callUriSet = new LinkedHashMap<>();
        /**
         * Maps each speaker to the first index where it appeared in the previous pre-draw list, so
         * rows keep a stable order between frames.
         */
        private final Map<String, Integer> uriOrderMap = new HashMap<>();
        //保存字幕的语言类型信息
        private String subtitleLanguage = "NO_LANGUAGE";

        /**
         * Per-speaker cap on kept sentences; entries beyond the 500th newest for a speaker are
         * removed.
         */
        private static final int SUB_MAX_COUNT = 500;

        /**
         * Once a combined text buffer exceeds this length, older sentences are skipped. The check
         * runs before each insert, so the result can go over by one sentence.
         */
        private static final int SUB_TEXT_MAX_COUNT = 1500;

        private final StringBuilder srcBuffer = new StringBuilder();

        private final StringBuilder targetBuffer = new StringBuilder();

        /**
         * FIFO of snapshots; handleSubtitleInfo adds one per call and reLayoutSubtitleItems polls
         * one per call.
         */
        private final Queue<SubtitleDrawFrame> subtitleDrawFrameQueue = new ConcurrentLinkedQueue<>();

        public SubtitleComponentInfo() {

        }

        public synchronized void handleSubtitleInfo(SubtitleInfo subtitleInfo) {
            String uri = subtitleInfo.getUrl();
            // No unfinished sentence is pending, so the new one simply becomes the newest entry.
            if (notEndSubtitleMap.isEmpty()) {
                if (!subtitleInfo.isEnd()) {
                    notEndSubtitleMap.put(uri, subtitleInfo);
                }
                subtitleDataList.add(0, subtitleInfo);
            } else if (subtitleDataList.isEmpty()) {
                notEndSubtitleMap.clear();
                if (!subtitleInfo.isEnd()) {
                    notEndSubtitleMap.put(uri, subtitleInfo);
                }
                subtitleDataList.add(0, subtitleInfo);
            } else {
                SubtitleInfo info = notEndSubtitleMap.get(uri);
                if (info != null && info.getUrl().equals(uri)) { // 同一人未结束的句子有更新
                    // indexOf gives -1 if the old partial is gone. Otherwise, for example at index
                    // 2, the update replaces it at index 2 and keeps its place among newer lines
                    // from others.
                    int start = subtitleDataList.indexOf(info);
                    subtitleDataList.remove(info);
                    // 原句不在列表中时放在开头
                    int index = Math.max(start, 0);
                    subtitleDataList.add(index, subtitleInfo); // 去掉原来那句，然后不管新第一句什么样，就放原来位置
                    if (subtitleInfo.isEnd()) { // 最后一句,说明该文本内容已经全部显示，不需要继续缓存了
                        notEndSubtitleMap.remove(uri);
                    } else {
                        notEndSubtitleMap.put(uri, subtitleInfo);
                    }
                } else { // 可能新开的一条
                    subtitleDataList.add(0, subtitleInfo);
                    if (!subtitleInfo.isEnd()) {
                        notEndSubtitleMap.put(uri, subtitleInfo);
                    }
                }
            }
            // Recounts speakers from scratch, walking newest-first, so callUriSet's insertion
            // order is speakers by their most recent sentence.
            callUriSet.clear();
            List<String> uriInvalidList = new ArrayList<>();
            Iterator<SubtitleInfo> iterator = subtitleDataList.iterator();
            while (iterator.hasNext()) {
                SubtitleInfo info = iterator.next();
                String thisUri = info.getUrl();
                // 已判定为超时的人，其余字幕直接删除
                if (uriInvalidList.contains(thisUri)) {
                    iterator.remove();
                    continue;
                }
                // 多少人说了多少句
                if (!callUriSet.containsKey(thisUri)) {
                    // Only a speaker's newest entry is tested: its end time against the incoming
                    // sentence's start. Example: start 100000, end 65000, difference 35000 >=
                    // 30000, so all of that speaker's entries are removed.
                    long thisEndTime = info.getEndTime();
                    long currentStartTime = subtitleInfo.getStartTime();
                    long dif = currentStartTime - thisEndTime;
                    // 这个人最近一句结束后 30s 内没再说话，则把这个人 uri 加到无效里
                    if (dif >= SUB_TIME_OUT) {
                        uriInvalidList.add(thisUri);
                    } else {
                        callUriSet.put(thisUri, 1);
                    }
                } else {
                    Integer count = callUriSet.get(thisUri);
                    callUriSet.put(thisUri, count != null ? (count + 1) : 1);
                }

                // 超过描述句子数或者被判定为无效 直接删除
                if (!uriInvalidList.contains(thisUri) && callUriSet.get(thisUri) != null
                        && callUriSet.get(thisUri) <= SUB_MAX_COUNT) {
                    continue;
                }
                iterator.remove();
            }

            handlePreDrawSubtitleInfo();

        }

        private void handlePreDrawSubtitleInfo() {
            // With no speakers left, the previous pre-draw list is kept and queued again with an
            // epCount of 0.
            if (callUriSet.size() != 0 && !subtitleDataList.isEmpty()) {
                if (callUriSet.size() == 1) {//单人模式
                    subtitlePreDrawList.clear();
                    // The only remaining speaker is the one on the newest entry, so its sentences
                    // become a single combined entry.
                    subtitlePreDrawList.add(combineOneEpModeSubtitleInfo(subtitleDataList,
                            subtitleDataList.get(0).getUrl()));
                } else {//多人模式
                    // Prior display order is kept only when bilingual mode has exactly two
                    // speakers, or single-language mode has at most four. Otherwise speakers stay
                    // in most-recent-first order.
                    boolean showNewList = "DOUBLE".equals(subtitleLanguage)
                            ? callUriSet.size() == 2 : callUriSet.size() <= 4;
                    List<SubtitleInfo> preDrawInfo = combineMoreEpModeSubtitleInfo(showNewList, subtitleDataList, subtitlePreDrawList, callUriSet);
                    subtitlePreDrawList.clear();
                    subtitlePreDrawList.addAll(preDrawInfo);
                }
            }
            //待绘制字幕的一份拷贝
            subtitleDrawFrameQueue.add(new SubtitleDrawFrame(callUriSet.size(), new ArrayList<>(subtitlePreDrawList)));

        }

        private List<SubtitleInfo> combineMoreEpModeSubtitleInfo(boolean showNewList,
                                                                 List<SubtitleInfo> subtitleDataList,
                                                                 List<SubtitleInfo> subtitlePreDrawList,
                                                                 Map<String, Integer> callUriSet) {
            List<SubtitleInfo> newPreDrawList = new ArrayList<>();
            List<String> callUriSetList = new ArrayList<>(callUriSet.keySet());
            //将uriList按照原来的显示顺序排序
            if (showNewList) {
                uriOrderMap.clear();
                for (int i = 0; i < subtitlePreDrawList.size(); i++) {
                    String uri = subtitlePreDrawList.get(i).getUrl();
                    if (!uriOrderMap.containsKey(uri)) {
                        uriOrderMap.put(uri, i);
                    }
                }

                // Speakers not shown before get MIN_VALUE and sort first; Collections.sort is
                // stable, so the others keep their old order. Example: previous [B, A], speakers
                // C, A, B gives [C, B, A]. The relayout inserts rows at index 0, so the last one
                // appears on top.
                Collections.sort(callUriSetList, (o1, o2) -> {
                    Integer index1 = uriOrderMap.get(o1) == null ? Integer.MIN_VALUE : uriOrderMap.get(o1);
                    Integer index2 = uriOrderMap.get(o2) == null ? Integer.MIN_VALUE : uriOrderMap.get(o2);
                    if (index1 == null || index2 == null) return 0;
                    return index1.compareTo(index2);
                });
            }


            for (String uri : callUriSetList) {
                SubtitleInfo subtitleInfo = combineOneEpModeSubtitleInfo(subtitleDataList, uri);
                newPreDrawList.add(subtitleInfo);
            }

            return newPreDrawList;
        }

        /**
         * Joins all of one speaker's sentences into a new SubtitleInfo. Walking newest-first while
         * inserting at the front makes the text read oldest to newest. The newest sentence
         * (mudInfo) sets the reference languages and metadata. Returns null if the speaker has no
         * entries.
         */
        private SubtitleInfo combineOneEpModeSubtitleInfo(List<SubtitleInfo> subtitleDataList, String subtitleUri) {
            SubtitleInfo preDrawInfo = new SubtitleInfo();
            //使用缓冲区拼接同一人的字幕文本: 原文与译文
            srcBuffer.setLength(0);
            targetBuffer.setLength(0);
            SubtitleInfo mudInfo = null;
            for (int i = 0; i < subtitleDataList.size(); i++) {
                SubtitleInfo subtitleInfo = subtitleDataList.get(i);
                if (subtitleInfo.getUrl().equals(subtitleUri)) {
                    if (mudInfo == null) {
                        mudInfo = subtitleInfo;
                    }
                    if (srcBuffer.length() <= SUB_TEXT_MAX_COUNT) {
                        // An older sentence whose source language differs from the reference has
                        // its target text placed in the source buffer, so each buffer stays in one
                        // language.
                        String preSrc = subtitleInfo.getSrcLang().equals(mudInfo.getSrcLang()) ?
                                subtitleInfo.getSrc() : subtitleInfo.getTarget();
                        srcBuffer.insert(0, preSrc);
                    }
                    if (targetBuffer.length() <= SUB_TEXT_MAX_COUNT) {
                        String preTarget = subtitleInfo.getTargetLang().equals(mudInfo.getTargetLang())
                                ? subtitleInfo.getTarget() : subtitleInfo.getSrc();
                        targetBuffer.insert(0, preTarget);
                    }
                }
            }

            if (mudInfo == null) {
                return null;
            }

            preDrawInfo.setPid(mudInfo.getPid());
            preDrawInfo.setMeetingId(mudInfo.getMeetingId());
            preDrawInfo.setUrl(mudInfo.getUrl());
            preDrawInfo.setSrcLang(mudInfo.getSrcLang());
            preDrawInfo.setTargetLang(mudInfo.getTargetLang());
            preDrawInfo.setDn(mudInfo.getDn());
            preDrawInfo.setSrc(srcBuffer.toString());
            preDrawInfo.setTarget(targetBuffer.toString());
            return preDrawInfo;
        }


        public void setSubtitleLanguage(String languageType) {
            this.subtitleLanguage = languageType;
        }

        public String getSubtitleLanguage() {
            return subtitleLanguage;
        }

        /**
         * Leaves notEndSubtitleMap, uriOrderMap and the language setting untouched.
         */
        public void clear() {
            subtitleDataList.clear();
            subtitlePreDrawList.clear();
            callUriSet.clear();
            subtitleDrawFrameQueue.clear();
        }

        /**
         * Reflects the latest pre-draw list, not whether a frame is still queued.
         */
        public boolean hasSubtitleInfo() {
            return !subtitlePreDrawList.isEmpty();
        }

        /**
         * Consuming: returns null when no frame is queued.
         */
        public SubtitleDrawFrame getDrawSubtitleInfo() {
            return subtitleDrawFrameQueue.poll();
        }

    }

    /**
     * epCount is the number of speakers counted when the snapshot was taken; the list holds one
     * combined entry per speaker.
     */
    public static class SubtitleDrawFrame {

        public int epCount;

        public List<SubtitleInfo> subtitleInfoList;

        public SubtitleDrawFrame(int epCount, List<SubtitleInfo> subtitleInfoList) {
            this.epCount = epCount;
            this.subtitleInfoList = subtitleInfoList;
        }
    }

    /**
     * One row: speaker name plus subtitle text. Call setSubtitleLanguage before setTranslateInfo,
     * because the language chosen decides which text is shown; pooled rows keep earlier state
     * until then.
     */
    public static class SubtitleItemLayout extends LinearLayout {

        private final TextView tvName;
        private final TextView tvTranslate;
        private String subtitleLanguage = "NO_LANGUAGE";
        private boolean translateType = true;

        public SubtitleItemLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            View.inflate(context, R.layout.xy_layout_subtitle_item, this);
            tvName = findViewById(R.id.tv_subtitle_name);
            tvTranslate = findViewById(R.id.subtitle_content);
            tvTranslate.setLineSpacing(3f, 1f);

        }

        public void setSubtitleLanguage(String subtitleLanguage, boolean translateType) {
            this.subtitleLanguage = subtitleLanguage;
            this.translateType = translateType;
            tvTranslate.setTextColor(Color.parseColor("DOUBLE".equals(subtitleLanguage) && translateType ? "#F4BE7E" : "#FFFFFF"));
        }

        /**
         * Picks "en" or "zh": bilingual rows use translateType, and single mode uses "Chinese" for
         * zh, else en. Takes the target text when its language matches, else the source. Then fits
         * it to the width and maxLine, and returns the line count used for the row height.
         */
        public int setTranslateInfo(SubtitleInfo subtitleInfo, int contentWidth, int maxLine) {
            String lang;
            if ("DOUBLE".equals(subtitleLanguage)) {
                lang = !translateType ? "zh" : "en";
            } else {
                lang = "Chinese".equals(subtitleLanguage) ? "zh" : "en";
            }
            String translate;
            if (lang.equals("zh")) {
                translate = "zh".equals(subtitleInfo.getTargetLang()) ? subtitleInfo.getTarget() : subtitleInfo.getSrc();
            } else {
                translate = "en".equals(subtitleInfo.getTargetLang()) ? subtitleInfo.getTarget() : subtitleInfo.getSrc();
            }

            String uri = subtitleInfo.getDn();
            tvName.setText(uri);
            // The name takes at most 95dp. Example at density 3: contentWidth 1000 px with a 200
            // px name gives 1000 - 27 - 200 = 773 px for the text.
            float subtixtNameWidth = Math.min(tvName.getPaint().measureText(uri), SizeConvert.dp2px(95));
            int subtixtWidth = (int) (contentWidth - SizeConvert.dp2px(9) - subtixtNameWidth);

            // Spacing here (add 3, multiplier 1) matches the TextView's setLineSpacing, so line
            // breaks measured here match what is drawn.
            StaticLayout staticLayout = new StaticLayout(translate, tvTranslate.getPaint(), subtixtWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 3.0f, false);

            int lineCount = staticLayout.getLineCount();
            // StaticLayout reports at least one line even for empty text, and callers always pass
            // a positive maxLine, so a row is never zero height.
            int newLineCount = Math.min(maxLine, lineCount);
            if (lineCount != newLineCount) {
                // 只保留最后几行
                translate = translate.substring(staticLayout.getLineStart(lineCount - newLineCount),
                        staticLayout.getLineEnd(lineCount - 1));
            }

            tvTranslate.setText(translate);
            tvTranslate.setMaxLines(newLineCount);
            return newLineCount;
        }
    }

    /**
     * Handles no messages; it only schedules the hide runnable. The no-argument constructor binds
     * it to the constructing thread's Looper, which for a view is the main thread.
     */
    private static class SubtitleHandler extends Handler {
        SubtitleHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }


}
