/*
 * Places a name card just under a detected face box, sized by the box's width. setLayoutPosition
 * takes the box and mirrors it across the screen for the front camera. It then picks big or small
 * text and row heights, clamps the bottom to the cell height, and applies the bounds to the
 * inflated root. setContentSize sizes and centres the card from the startX, endX and
 * nameHeightInPx that call leaves behind, so it must run after it. The getters widen the reported
 * left edge and width so that a card wider than the face stays centred under it.
 */
package com.evvemex.widget;

import android.content.Context;
import android.log.L;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.meetingkit.distribution.R;

/**
 * 扫码姓名卡片
 */

public class ScanNameplateFaceView extends FaceView {

    private static final String TAG = "ScanNameplateFaceView";
    public static final int FACE_SIZE_BIG = 360;

    /**
     * Card heights in dp for a face span over 360 px (big) or up to it (small), converted in
     * initView.
     */
    private static final int NAME_HEIGHT_IN_DP_BIG = 78;
    private static final int NAME_HEIGHT_IN_DP_SAMLL = 58;
    private static final int NAME_FACE_DIVIDE_IN_DP = 10;
    /**
     * Returned by getDefaultWidth and getDefaultHeight: 200 by 288 dp, in pixels.
     */
    private int defaultWidth;
    private int defaultHeight;
    private int screenWidth;
    private int nameHeightInPxBig;
    private int nameHeightInPxSmall;

    private View view;
    private long faceId;
    private long participantId;
    private TextView nameTv = null;
    private TextView positionTv;

    private int nameFaceDivide;

    private int mCellH;

    private int nameHeightInPx;
    private int startY;
    private int endY;
    private int startX;
    private int endX;

    private Context mContext;
    RelativeLayout header_layout;

    /**
     * Minimum card width in pixels; a narrower face box still gets a card this wide, centred on
     * it.
     */
    private int nameWidht = 496;
    private int lastHeight;
    private boolean scaleL;

    public ScanNameplateFaceView(Context context) {
        super(context);
        initView(context);
    }

    public ScanNameplateFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScanNameplateFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        view = View.inflate(context, R.layout.xy_face_layout_scan_nameplate_view, ScanNameplateFaceView.this);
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
        nameHeightInPxBig = SizeConvert.dp2px(getContext(), NAME_HEIGHT_IN_DP_BIG);
        nameHeightInPxSmall = SizeConvert.dp2px(getContext(), NAME_HEIGHT_IN_DP_SAMLL);

        header_layout = view.findViewById(R.id.header_layout);

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        defaultWidth = SizeConvert.dp2px(getContext(), 200);
        defaultHeight = SizeConvert.dp2px(getContext(), 288);


        nameFaceDivide = SizeConvert.dp2px(getContext(), NAME_FACE_DIVIDE_IN_DP);
        mContext = context;
    }

    @Override
    public void setFaceId(long faceId) {
        this.faceId = faceId;
        // A face id of -1 hides only the header layout that holds the card; the root view itself
        // stays visible.
        if (faceId == -1) {
            header_layout.setVisibility(View.GONE);
        } else {
            header_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getFaceId() {
        return faceId;
    }

    @Override
    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    @Override
    public long getParticipantId() {
        return participantId;
    }

    @Override
    public void setName(String name) {
        nameTv.setText(name);
    }

    @Override
    public void setPosition(String position) {
        if (TextUtils.isEmpty(position)) {
            positionTv.setVisibility(GONE);
            positionTv.setText(position);
        } else {
            positionTv.setVisibility(VISIBLE);
            positionTv.setText(position);
        }

    }


    @Override
    public void setContentSize() {
        // Reads nameHeightInPx and the face span set by setLayoutPosition; before that call the
        // height is 0.
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(nameWidht, nameHeightInPx);
        // 人脸区域比卡片宽时，卡片居中
        int marginLeft = 0;
        // When the face span is at least the card width, the card shifts right by half the spare
        // width. A 600 px span with the 496 px card gives marginLeft 52, so the margins are 72
        // left and 92 right. Narrower faces keep marginLeft at 0, because getStartX already moves
        // their left edge.
        if ((endX - startX) >= nameWidht) {
            marginLeft = (endX - startX - nameWidht) / 2;
        }
        param.setMargins(20 + marginLeft, 0, 40 + marginLeft, 0);
        header_layout.setLayoutParams(param);
    }

    @Override
    public void setLayoutPosition(boolean changed, int l, int t, int r, int b) {

        // The box is mirrored only when changed is true and the front camera is in use. With
        // screenWidth 1080, l 100 and r 400, this gives startX 680 and endX 980.
        if (changed) { //镜像
            if (isFrontCamera()) {
                startX = screenWidth - r;
                endX = screenWidth - l;
            } else {
                startX = l;
                endX = r;
            }
        } else {
            startX = l;
            endX = r;
        }


        // The card starts 25 px below the bottom of the face box.
        startY = b + 25;

        // A span over FACE_SIZE_BIG (360 px) picks the big text sizes and row heights of 46 and 32
        // dp; anything up to 360 picks the small ones, 36 and 22 dp. The card height follows the
        // matching constant.
        if ((endX - startX) > FACE_SIZE_BIG) {
            nameHeightInPx = nameHeightInPxBig;

            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.xy_face_view_name_big));
            ViewGroup.LayoutParams layoutParams = nameTv.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = SizeConvert.dp2px(46);
            nameTv.setLayoutParams(layoutParams);

            positionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.xy_face_view_position_big));
            ViewGroup.LayoutParams layoutParams1 = positionTv.getLayoutParams();
            layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = SizeConvert.dp2px(32);
            positionTv.setLayoutParams(layoutParams1);

            endY = startY + nameHeightInPxBig;
        } else {
            nameHeightInPx = nameHeightInPxSmall;

            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.xy_face_view_name_small));
            ViewGroup.LayoutParams layoutParams = nameTv.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = SizeConvert.dp2px(36);
            nameTv.setLayoutParams(layoutParams);

            positionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.xy_face_view_position_small));

            ViewGroup.LayoutParams layoutParams1 = positionTv.getLayoutParams();
            layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = SizeConvert.dp2px(22);
            positionTv.setLayoutParams(layoutParams1);

            endY = startY + nameHeightInPxSmall;
        }

        // The bottom edge is clamped to the cell height from setCellSize, so the card ends at the
        // cell's lower edge at most.
        if (endY > mCellH) {
            endY = mCellH;
        }

        L.i(TAG, "screenWidth:" + screenWidth);
        L.i(TAG, "nameHeightInPxBig:" + nameHeightInPxBig);
        L.i(TAG, "nameFaceDivide:" + nameFaceDivide);
        L.i(TAG, "width:" + getWidth());
        L.i(TAG, "height:" + getHeight());

        // scaleL is true when the view's height grew since the previous call; lastHeight starts at
        // 0, so the first call with a non-zero height sets it true.
        scaleL = (getHeight() - lastHeight > 0);
        lastHeight = getHeight();

        view.setLeft(getStartX());
        view.setRight(getEndX());
        view.setTop(getStartY());
        view.setBottom(getEndY());
    }

    @Override
    public int getDefaultHeight() {
        return defaultHeight;
    }

    @Override
    public int getDefaultWidth() {
        return defaultWidth;
    }


    @Override
    public int getStartX() {
        // A face span narrower than the card moves the left edge out by half the difference so the
        // card centres on the face; a 300 px span with the 496 px card starts 98 px left of
        // startX.
        if ((endX - startX) >= nameWidht) {
            return startX;
        }

        return startX - (nameWidht - (endX - startX)) / 2;
    }

    @Override
    public int getStartY() {
        return startY;
    }

    @Override
    public int getEndX() {
        return getStartX() + getViewWidth();
    }

    @Override
    public int getEndY() {
        return endY;
    }

    @Override
    public int getViewWidth() {
        // Reports the larger of the face span and the card width, matching the left edge that
        // getStartX returns.
        if ((endX - startX) >= nameWidht) {
            return endX - startX;
        }
        return nameWidht;
    }

    /**
     * Only the cell height is kept, for the bottom clamp in setLayoutPosition.
     */
    @Override
    public void setCellSize(int w, int h) {
        this.mCellH = h;
    }

    @Override
    public void setViewSize(int w, int h) {
    }

    @Override
    public void setViewPosition(float mViewX, float mViewY) {
    }
}
