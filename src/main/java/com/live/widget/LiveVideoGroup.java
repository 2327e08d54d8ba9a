/*
 * Arranges the participant tiles of a live broadcast: one large 16:9 tile at the top and up to
 * four small 16:9 tiles along the bottom. updateVideInfoListData reconciles the tiles with the
 * latest VideoInfo list by remoteID, updating, removing or creating tiles. It then orders them to
 * match the list, moves the shared-content or active-speaker tile to the front and posts a layout
 * pass. Rendering is driven by a self-rescheduling runnable, started through
 * requestVideoRender(true). It asks every tile to redraw about fifteen times a second until it is
 * turned off or the group is hidden.
 */
package com.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrovik.base.uikit.utils.SizeConvert;

import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Description : 直播视频组
 */
public class LiveVideoGroup extends ViewGroup {
    private static final String LOGGER_NAME = "LiveVideoGroup";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    protected volatile List<VideoInfo> videoInfoList;//保存最新的视频信息列表
    protected volatile List<LiveCell> liveCellList;//保存界面中所有的cell
    /**
     * Gap in pixels around and between small tiles, converted from 3dp in init.
     */
    private int cellPadding;
    private final int RATIO_HEIGHT = 9;
    private final int RATIO_WIDTH = 16;
    private final int SMALL_CELL_NUM = 4;
    private boolean renderState;
    /**
     * Target redraws per second; the render loop waits 1000 / frameRate ms between passes, 66 ms
     * at 15.
     */
    private int frameRate = 15;

    public LiveVideoGroup(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LiveVideoGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveVideoGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        cellPadding = SizeConvert.dp2px(3);
        // A copy-on-write list lets the update and reorder code remove or reinsert cells while
        // iterating, without a ConcurrentModificationException.
        liveCellList = new CopyOnWriteArrayList<>();
        setClipChildren(false);
    }

    /**
     * 监听返回结果更新画面,需要支持新增/更新/删除项
     */
    public void updateVideInfoListData(List<VideoInfo> videoInfos) {
        logger.info("before updateVideInfoListData liveCellList.size: " + (liveCellList != null ? liveCellList.size() : null)
                + ",videoInfos.size: " + (videoInfos != null ? videoInfos.size() : null));
        // A null or empty list tears down every tile. Otherwise existing tiles are updated or
        // dropped first and missing ones created afterwards, so a participant keeps the same tile
        // across updates.
        if (videoInfos != null && videoInfos.size() > 0) {
            this.videoInfoList = videoInfos;
            if (liveCellList != null && liveCellList.size() > 0) {
                //更新,删除
                List<LiveCell> removeInfos = new ArrayList<>();
                for (LiveCell liveCell : liveCellList) {
                    // findUpdateLiveCellInfo rebinds a tile whose remoteID is still present. Tiles
                    // with no match, including those whose new entry has an empty remoteID, are
                    // detached from the view and removed from the list in one step.
                    if (!findUpdateLiveCellInfo(liveCell)) {
                        removeView(liveCell);
                        removeInfos.add(liveCell);
                    }
                }
                if (removeInfos.size() > 0) {
                    liveCellList.removeAll(removeInfos);
                }
            }

            for (VideoInfo videoInfo : videoInfos) {
                // Matching again uses remoteID, so an entry that is new, or whose cell was just
                // dropped, gets a fresh tile added as a child.
                if (!findFromLiveCellList(videoInfo)) {
                    //新增
                    liveCellList.add(createLiveVideoCell(videoInfo));
                }
            }
            orderSortLiveCell(videoInfos, liveCellList);
            calculateAsContent();
            logger.info("after updateVideInfoListData liveCellList.size: " + liveCellList.size()
                    + ",videoInfos.size: " + videoInfos.size());
            // Layout is posted rather than requested directly, so it runs from the UI thread's
            // queue after this update returns.
            post(layoutRunnabler);
        } else {
            if (liveCellList != null && liveCellList.size() > 0) {
                for (LiveCell liveCell : liveCellList) {
                    removeView(liveCell);
                }
            }
            if (liveCellList != null) {
                liveCellList.clear();
            }
            if (videoInfoList != null) {
                videoInfoList.clear();
            }
        }
    }

    //对liveCellList进行排序
    private void orderSortLiveCell(List<VideoInfo> videoInfos, List<LiveCell> liveCellList) {
        // Each cell's index in videoInfos is mapped to size minus index, and larger keys sort
        // first, so cells follow the list order. For example, three cells at indices 0, 1 and 2
        // get keys 3, 2 and 1. A cell whose info is not in the list keeps -1 and sorts last.
        // indexOf uses equals, and updated or new cells hold the very objects from videoInfos.
        liveCellList.sort((o1, o2) -> {
            int indexOf = videoInfos.indexOf(o1.getVideoInfo());
            int indexOf2 = videoInfos.indexOf(o2.getVideoInfo());
            if (indexOf != -1) {
                indexOf = liveCellList.size() - indexOf;
            }
            if (indexOf2 != -1) {
                indexOf2 = liveCellList.size() - indexOf2;
            }
            return indexOf2 - indexOf;
        });
    }

    //共享视频置顶,没有共享时置顶当前讲话者
    private void calculateAsContent() {
        // The first content cell wins and the method returns, so an active speaker moves to the
        // front only when nothing is shared. Removing and reinserting during iteration works
        // because the copy-on-write iterator reads a snapshot.
        if (liveCellList != null && liveCellList.size() > 0) {
            for (LiveCell liveCell : liveCellList) {
                if (liveCell.getVideoInfo().isContent) {
                    liveCellList.remove(liveCell);
                    liveCellList.add(0, liveCell);
                    return;
                }
            }
            for (LiveCell liveCell : liveCellList) {
                if (liveCell.getVideoInfo().isActiveSpeaker) {
                    liveCellList.remove(liveCell);
                    liveCellList.add(0, liveCell);
                    break;
                }
            }
        }
    }

    //按remoteID找到对应的videoInfo并更新LiveCell
    private boolean findUpdateLiveCellInfo(LiveCell liveCell) {
        // Returns true and rebinds the tile when some entry shares its remoteID; an entry with an
        // empty remoteID never matches.
        boolean result = false;
        if (videoInfoList != null && videoInfoList.size() > 0) {
            for (VideoInfo videoInfo : videoInfoList) {
                if (liveCell.getVideoInfo() != null
                        && !TextUtils.isEmpty(videoInfo.remoteID)
                        && videoInfo.remoteID.equals(liveCell.getVideoInfo().remoteID)) {
                    liveCell.setLayoutInfo(videoInfo);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private boolean findFromLiveCellList(VideoInfo videoInfo) {
        boolean result = false;
        if (liveCellList != null && liveCellList.size() > 0) {
            for (LiveCell liveCell : liveCellList) {
                // No emptiness check is made here, so a later entry whose remoteID equals an
                // existing cell's does not get its own tile.
                if (videoInfo.remoteID.equals(liveCell.getVideoInfo().remoteID)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private LiveCell createLiveVideoCell(VideoInfo videoInfo) {
        // The cell is bound before being added as a child, so its first layout already reflects
        // its video state.
        LiveCell cell = new LiveCell(getContext());
        cell.setLayoutInfo(videoInfo);
        cell.bringToFront();
        addView(cell);
        return cell;
    }

    protected Runnable layoutRunnabler = new Runnable() {
        @Override
        public void run() {
            // Dropping any other queued copy first means a burst of updates leads to one layout
            // request when this runs.
            removeCallbacks(layoutRunnabler);
            requestLayout();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each tile is measured at the size onLayout gives it: the first across the full width,
        // the others at the small-tile width, both at 16:9.
        int smallWidth = (getMeasuredWidth() - cellPadding * (SMALL_CELL_NUM + 1)) / SMALL_CELL_NUM;
        for (int i = 0; i < liveCellList.size(); i++) {
            int childWidth = i == 0 ? getMeasuredWidth() : smallWidth;
            liveCellList.get(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childWidth * RATIO_HEIGHT / RATIO_WIDTH, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only one arrangement exists, and nothing is placed when there are no cells. l, t, r and
        // b are the group's place in its parent, and the cells are placed in the group's own
        // coordinates, from (0, 0).
        layoutPortrait(0, 0, r - l, b - t);
    }

    private void layoutPortrait(int l, int t, int r, int b) {
        if (liveCellList != null && liveCellList.size() > 0) {
            if (liveCellList.size() == 1) {
                layoutFullVideoCell(l, t, r, b);
            } else {
                layoutMoreCells(l, t, r, b);
            }
        }
    }

    /**
     * 全屏
     */
    private void layoutFullVideoCell(int l, int t, int r, int b) {
        //全屏时保证视频为16:9
        int childHeight = (r - l) * RATIO_HEIGHT / RATIO_WIDTH;

        // The height comes from the width alone, and b is unused: a 1080 px wide group gives 1080
        // * 9 / 16 = 607 px.
        LiveCell mainLiveCell = liveCellList.get(0);
        mainLiveCell.setFullScreen(true);
        mainLiveCell.layout(l, t, r, t + childHeight);
        mainLiveCell.bringToFront();
    }

    //多宫格
    private void layoutMoreCells(int l, int t, int r, int b) {
        for (int i = 0; i < liveCellList.size(); i++) {
            LiveCell liveCell = liveCellList.get(i);
            // After sorting, the first cell is the content or active-speaker cell, and it spans
            // the full width at 16:9 across the top.
            if (i == 0) {
                liveCell.layout(l, t, r, t + (r - l) * RATIO_HEIGHT / RATIO_WIDTH);
                liveCell.setFullScreen(true);
            } else if (i <= SMALL_CELL_NUM) {
                // Four small tiles share the width, with cellPadding between and beside them. With
                // 1080 px and 9 px padding, each is (1080 - 45) / 4 = 258 px wide and 258 * 9 / 16
                // = 145 px high. Tile 1 spans x 9 to 267.
                int childWidth = (r - l - cellPadding * (SMALL_CELL_NUM + 1)) / SMALL_CELL_NUM;
                //小视频保证为16:9
                int childHeight = (childWidth) * RATIO_HEIGHT / RATIO_WIDTH;
                // Small tiles are anchored to the bottom edge using the group's own height,
                // because child coordinates are local, and cellPadding is left below them.
                int videoViewHeight = b - t;
                liveCell.setFullScreen(false);
                liveCell.layout((i - 1) * (childWidth + cellPadding) + cellPadding, videoViewHeight - (childHeight + cellPadding),
                        i * (childWidth + cellPadding), videoViewHeight - cellPadding);
            } else {
                // Cells beyond the fifth are neither laid out nor brought to front, so they keep
                // whatever bounds they had.
                break;
            }

            liveCell.bringToFront();
        }
    }

    /**
     * 设置是否需要进行渲染和资源清理
     *
     * @param renderState 是否进行渲染
     */
    public void requestVideoRender(boolean renderState) {
        logger.info("requestVideoRender render: " + renderState);
        // Resumes or pauses every tile's GL view, then starts or stops the periodic render.
        if (liveCellList != null && liveCellList.size() >= 0) {
            for (LiveCell liveCell : liveCellList) {
                if (renderState) {
                    liveCell.onResume();
                } else {
                    liveCell.onPause();
                }

            }
            executeRender(renderState);
        }
    }

    /**
     * 设置是否需要渲染
     *
     * @param renderState 是否进行渲染
     */
    private void executeRender(boolean renderState) {
        // Removing the pending runnable first keeps at most one pass queued, and a hidden group
        // never schedules a new pass.
        removeCallbacks(mRenderRunnabler);
        if (renderState && getVisibility() == VISIBLE) {
            postDelayed(mRenderRunnabler, 1000 / frameRate);
        }
    }

    protected Runnable mRenderRunnabler = new Runnable() {
        @Override
        public void run() {
            // Each pass asks every tile to redraw, then calls requestVideoRender(true), which
            // resumes the tiles and schedules the next pass. The loop continues until
            // requestVideoRender(false) runs or the group is hidden.
            if (liveCellList != null && liveCellList.size() >= 0) {
                for (LiveCell liveCell : liveCellList) {
                    liveCell.requestRender();
                }
                requestVideoRender(true);
            }
        }
    };

    /**
     * Only the avatar is refreshed, and the tile is matched by remoteUri rather than remoteID; an
     * unknown uri is ignored.
     */
    public void updateVideoInfo(VideoInfo videoInfo) {
        LiveCell liveCell = findRemoteVideoCell(videoInfo.remoteUri);
        if (liveCell != null) {
            liveCell.updateRemoteProfilePicture(videoInfo.remoteAvatar);
        }
    }

    @Nullable
    private LiveCell findRemoteVideoCell(String remoteUri) {
        LiveCell liveCell = null;
        if (liveCellList != null && liveCellList.size() > 0) {
            for (LiveCell liveCell1 : liveCellList) {
                boolean isEqual = false;
                VideoInfo video = liveCell1.getVideoInfo();
                if (video != null) {
                    // Objects.equals lets a null remoteUri match a cell whose info also has a null
                    // uri; the first matching cell is returned, or null if none matches.
                    isEqual = Objects.equals(video.remoteUri, remoteUri);
                    if (isEqual) {
                        liveCell = liveCell1;
                        break;
                    }
                }
            }
        }
        return liveCell;
    }
}
