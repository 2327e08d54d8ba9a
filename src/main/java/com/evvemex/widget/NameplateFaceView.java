/*
 * Shows a name card, with a name row and an optional position row, over a video layout. The card
 * is placed by fixed rules for the current screen orientation, not by a face box. initView
 * inflates the layout and converts every dp size to pixels once. setCellSize and setViewSize store
 * the sizes that setLayoutPosition reads, so they must be called before it. setLayoutPosition
 * computes the card's corners, picks text sizes and applies the bounds to the inflated root, while
 * setContentSize gives both rows their pixel sizes and stacks the position row under the name.
 */
package com.evvemex.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.meetingkit.distribution.R;

/**
 * 视频布局显示姓名卡片
 */

public class NameplateFaceView extends FaceView {

    private static final String TAG = "NameplateFaceView";
    public static final int FACE_SIZE_BIG = 360;

    private static final int NAME_HEIGHT_IN_DP_BIG = 48;
    private static final int NAME_HEIGHT_IN_DP_SAMLL = 34;
    private static final int POSITION_HEIGHT_IN_DP_BIG = 32;
    private static final int POSITION_HEIGHT_IN_DP_SAMLL = 22;

    private static final int NAME_FACE_DIVIDE_IN_DP = 10;

    /**
     * Landscape card size in dp: 292 wide, with a 48 dp name row above a 32 dp position row, so 80
     * dp tall in all.
     */
    private static final int LANDSCAPE_WIDTH_IN_DP = 292;//横屏宽度
    private static final int LANDSCAPE_NAME_HEIGHT_IN_DP = 48;
    private static final int LANDSCAPE_POSITION_HEIGHT_IN_DP = 32;

    private int mLandscapeWidthInPx;
    private int mLandscapeNameHeightInPx;
    private int mLandscapePositionHeightInPx;

    //竖屏
    private static final int PORTRAIT_WIDTH_IN_DP = 244;//竖屏宽度
    /**
     * Portrait card size in dp: 244 wide, with a 34 dp name row over a 22 dp position row, so 56
     * dp tall.
     */
    private static final int PORTRAIT_NAME_HEIGHT_IN_DP = 34;
    private static final int PORTRAIT_POSITION_HEIGHT_IN_DP = 22;

    private int mPortraitWidthInPx;
    private int mPortraitNameHeightInPx;
    private int mPortraitPositionHeightInPx;

    private int screenWidth;
    private int screenHeight;

    private int nameHeightInPxBig;
    private int nameHeightInPxSmall;

    private View view;
    private long faceId;
    private long participantId;
    private TextView nameTv;
    private TextView positionTv;

    private int nameFaceDivide;

    /**
     * Cell and video sizes from setCellSize and setViewSize; setLayoutPosition compares them with
     * the screen size to tell a full-screen cell from a smaller, centred one.
     */
    private int mCellW;
    private int mCellH;
    private int mViewW;
    private int mViewH;

    private float mViewX;
    private float mViewY;

    private int nameHeightInPx;
    /**
     * Card corners in pixels, written only by setLayoutPosition and returned by the getters; all
     * are 0 before its first call.
     */
    private int startY;
    private int endY;
    private int startX;
    private int endX;

    private Context mContext;
    /**
     * Width reported by getViewWidth; it stays 496 until setLayoutPosition replaces it with the
     * landscape or portrait width in pixels.
     */
    private int nameWidht = 496;

    private final boolean DEBUG = true;

    public NameplateFaceView(Context context) {
        super(context);
        initView(context);
    }

    public NameplateFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NameplateFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        mContext = context;

        // Inflating with this view as the root attaches the layout to it; the returned root is
        // what setFaceId shows or hides and setLayoutPosition moves.
        view = View.inflate(context, R.layout.xy_face_layout_nameplate_view,
            NameplateFaceView.this);
        nameTv = view.findViewById(R.id.face_view_name_tv);
        positionTv = view.findViewById(R.id.face_view_position_tv);
        XYVectorDrawableCompat vectorDrawableCompat_name = XYVectorDrawableCompat
            .create(getResources(), R.drawable.xy_face_bg_nameplate_view_vertical_name,
                context.getTheme());
        XYVectorDrawableCompat vectorDrawableCompat_position = XYVectorDrawableCompat
            .create(getResources(), R.drawable.xy_face_bg_nameplate_view_vertical_level,
                context.getTheme());
        nameTv.setBackground(vectorDrawableCompat_name);
        positionTv.setBackground(vectorDrawableCompat_position);
        // All dp sizes are converted here once, so the layout methods work purely in pixels; at
        // density 2 the landscape card becomes 584 px wide and 96 + 64 px tall.
        mLandscapeNameHeightInPx = SizeConvert
            .dp2px(getContext(), LANDSCAPE_NAME_HEIGHT_IN_DP);
        mLandscapePositionHeightInPx = SizeConvert
            .dp2px(getContext(), LANDSCAPE_POSITION_HEIGHT_IN_DP);
        mLandscapeWidthInPx = SizeConvert.dp2px(getContext(), LANDSCAPE_WIDTH_IN_DP);

        mPortraitNameHeightInPx = SizeConvert.dp2px(getContext(), PORTRAIT_NAME_HEIGHT_IN_DP);
        mPortraitPositionHeightInPx = SizeConvert
            .dp2px(getContext(), PORTRAIT_POSITION_HEIGHT_IN_DP);
        mPortraitWidthInPx = SizeConvert.dp2px(getContext(), PORTRAIT_WIDTH_IN_DP);
        // Screen size is sampled here and again on each setLayoutPosition call, so it follows the
        // live configuration.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        nameHeightInPxBig = SizeConvert.dp2px(getContext(), NAME_HEIGHT_IN_DP_BIG);
        nameHeightInPxSmall = SizeConvert.dp2px(getContext(), NAME_HEIGHT_IN_DP_SAMLL);
    }

    @Override
    public void setFaceId(long faceId) {
        this.faceId = faceId;
        // A face id of -1 hides the whole card; any other id shows it.
        if (faceId == -1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getFaceId() {
        return faceId;
    }

    @Override
    public void setParticipantId(long participantId){
        this.participantId = participantId;
    }

    @Override
    public long getParticipantId(){
        return participantId;
    }

    @Override
    public void setName(String name) {
        nameTv.setText(name);
    }

    @Override
    public void setPosition(String position) {
        // An empty or null position removes the position row from the layout (GONE), leaving only
        // the name row.
        if (TextUtils.isEmpty(position)) {
            positionTv.setVisibility(GONE);
        } else {
            positionTv.setVisibility(VISIBLE);
        }
        positionTv.setText(position);
    }

    @Override
    public void setContentSize() {
        // Orientation is read on every call; any value other than landscape or portrait leaves
        // both rows' layout params as they were.
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            if (DEBUG) {
                L.i(TAG, "setContentSize   横屏");
            }
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                mLandscapeWidthInPx,
                mLandscapeNameHeightInPx);
            param.setMargins(0, 0, 0, 0);
            nameTv.setLayoutParams(param);

            RelativeLayout.LayoutParams paramPt = new RelativeLayout.LayoutParams(
                mLandscapeWidthInPx,
                mLandscapePositionHeightInPx);
            // A top margin equal to the name height puts the position row directly beneath the
            // name row inside the RelativeLayout.
            paramPt.setMargins(0, mLandscapeNameHeightInPx, 0, 0);
            positionTv.setLayoutParams(paramPt);

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            if (DEBUG) {
                L.i(TAG, "setContentSize   竖屏");
            }
            if (isMoreCells() && isInSpeaker()) {
                if (DEBUG) {
                    L.i(TAG, "setContentSize   竖屏 1 + n");
                }
            }
            //竖屏
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(mPortraitWidthInPx,
                    mPortraitNameHeightInPx);
            params.setMargins(0, 0, 0, 0);
            nameTv.setLayoutParams(params);

            RelativeLayout.LayoutParams paramsPt =
                new RelativeLayout.LayoutParams(mPortraitWidthInPx,
                    mPortraitPositionHeightInPx);
            paramsPt.setMargins(0, mPortraitNameHeightInPx, 0, 0);
            positionTv.setLayoutParams(paramsPt);

        }
    }

    @Override
    public void setLayoutPosition(boolean changed, int l, int t, int r, int b) {

        // Placement depends only on orientation, screen size and the stored cell and view sizes.
        int ori = getResources().getConfiguration().orientation;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (mCellW < screenWidth && mViewW < screenWidth) {
                //非充满时，展示区位于中间，位置需减去对应小黑边
                if (DEBUG) {
                    L.i(TAG, "setLayoutPosition   横屏 mCellW < screenWidth");
                }
                // A cell narrower than the screen is centred between equal side bars, so the 115
                // dp left offset is reduced by one bar; at density 2, screenWidth 1920 and mCellW
                // 1600 give 230 - 160 = 70 px.
                startX = SizeConvert.dp2px(getContext(), 115) - (screenWidth - mCellW) / 2;
            } else {
                if (DEBUG) {
                    L.i(TAG, "setLayoutPosition   横屏");
                }
                startX = SizeConvert.dp2px(getContext(), 115);
            }

            endX = startX + mLandscapeWidthInPx;
            // The card sits 48 dp above the screen bottom and extends upward by both row heights;
            // screenHeight 1080 at density 2 gives endY 984 and startY 984 - 96 - 64 = 824.
            endY = screenHeight - SizeConvert.dp2px(getContext(), 48);
            startY = endY - mLandscapeNameHeightInPx - mLandscapePositionHeightInPx;

            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.xy_face_view_name_big));
            positionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.xy_face_view_position_small));

            nameWidht = mLandscapeWidthInPx;

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {

            // A cell shorter than the screen anchors the card 30 px from the cell's left and
            // bottom edges. For mCellH 800 at density 2, endY is 770, startY is 770 - 68 - 44 =
            // 658, and endX is 30 + 488 = 518.
            if (mCellH < screenHeight && mViewH < screenHeight) {
                if (DEBUG) {
                    L.i(TAG, "setLayoutPosition   竖屏 - mCellH < screenHeight");
                }
                startX = 30;
                endY = mCellH - 30;
                startY = endY - mPortraitNameHeightInPx - mPortraitPositionHeightInPx;
                endX = startX + mPortraitWidthInPx;

            } else {
                if (DEBUG) {
                    L.i(TAG, "setLayoutPosition   竖屏- mCellH = screenHeight");
                }
                // A full-height cell uses a 30 dp inset from the screen's left and bottom edges
                // instead.
                startX = SizeConvert.dp2px(getContext(), 30);
                endY = screenHeight - SizeConvert.dp2px(getContext(), 30);
                startY = endY - mPortraitNameHeightInPx - mPortraitPositionHeightInPx;
                endX = startX + mPortraitWidthInPx;
            }

            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.xy_face_view_name_small));
            positionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.xy_face_view_position_small));

            nameWidht = mPortraitWidthInPx;
        }

        // All four corners are known by this point, so the inflated root's bounds are set from
        // them directly.
        view.setLeft(getStartX());
        view.setRight(getEndX());
        view.setTop(getStartY());
        view.setBottom(getEndY());

    }

    @Override
    public int getDefaultHeight() {
        return 0;
    }

    @Override
    public int getDefaultWidth() {
        return 0;
    }

    @Override
    public int getStartX() {
        return startX;
    }

    @Override
    public int getStartY() {
        return startY;
    }

    @Override
    public int getEndX() {
        return endX;
    }

    @Override
    public int getEndY() {
        return endY;
    }

    @Override
    public int getViewWidth() {
        return nameWidht;
    }

    @Override
    public void setCellSize(int mCellW, int mCellH) {
        this.mCellW = mCellW;
        this.mCellH = mCellH;
    }

    @Override
    public void setViewSize(int w, int h) {
        this.mViewW = w;
        this.mViewH = h;
    }

    @Override
    public void setViewPosition(float mViewX, float mViewY) {
        this.mViewX = mViewX;
        this.mViewY = mViewY;
    }
}
