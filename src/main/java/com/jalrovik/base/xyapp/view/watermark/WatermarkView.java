/*
 * Hosts the watermark as the background of a layout. The repeated watermark text is kept in a
 * shared MeetingLayoutViewModel, so it is rebuilt only when the content changes. setWatemark
 * repeats the text enough times to span the screen diagonal, stores the raw and repeated strings
 * in the view model, and hands the repeated string to the drawable. onConfigurationChanged
 * forwards orientation changes so the drawable switches layouts.
 */
package com.jalrovik.base.xyapp.view.watermark;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.MeetingLayoutViewModel;

import java.util.logging.Logger;

/**
 * 水印View
 */
public class WatermarkView extends RelativeLayout {
    private final Logger logger = Logger.getLogger(TAG);

    private static final String TAG = "WatermarkView";
    private WaterMarkDrawable waterMarkDrawable;
    private MeetingLayoutViewModel meetingLayoutViewModel;
    private boolean isPortrait = true;
    private boolean isFullCell;
    /**
     * Screen diagonal in pixels, the length the repeated text must cover; a value of zero falls
     * back to MAX_RE_WRITE_AMOUNT copies.
     */
    private long waterMaxContentLength = 0;
    private final int MAX_RE_WRITE_AMOUNT = 9;

    public WatermarkView(Context context) {
        super(context);
        initView();
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //初始化水印最大长度
        long width = ScreenUtil.getScreenWidth(getContext());
        long height = ScreenUtil.getScreenHeight(getContext());
        // For a 1080 by 2400 screen, the diagonal is about 2631.
        waterMaxContentLength =  (long) Math.sqrt(width * width + height * height);
        // The context is cast to ViewModelStoreOwner, so every view under the same owner shares
        // one view model and its cached text.
        meetingLayoutViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(MeetingLayoutViewModel.class);
        waterMarkDrawable = new WaterMarkDrawable(getContext());
    }

    public void setWatemark(String content,
                            int degress,
                            int fontSize,
                            boolean isFullCell){
        //大小屏字体处理
        this.isFullCell = isFullCell;
        // Non-full-cell mode always uses 11 dp, whatever size is passed in.
        if (!isFullCell) {
            fontSize = 11;
        }

        //水印内容处理
        //重复写入副本的数量
        int rewriteAmount;
        // Copies are floor(diagonal / text width) + 1: a 2631 px diagonal with 300 px of text
        // gives 8 + 1 = 9 copies.
        if (waterMaxContentLength != 0) {
            Paint paint = new Paint();
            paint.setTextSize(SizeConvert.dp2px(fontSize));
            float length = paint.measureText(content);
            rewriteAmount = (int) Math.floor(waterMaxContentLength / length) + 1;
        } else {
            rewriteAmount = MAX_RE_WRITE_AMOUNT;
        }
        String cachedTxt = meetingLayoutViewModel.getWaterMarkTxt();
        if (!content.equals(meetingLayoutViewModel.getWaterMarkContent())
                || cachedTxt == null
                || cachedTxt.length() < (long) content.length() * rewriteAmount) {
            logger.info("repeat water content count: " + rewriteAmount);

            StringBuilder repeatStringContentBuilder = new StringBuilder();
            for (int i = 0; i < rewriteAmount; i++) {
                repeatStringContentBuilder.append(content);
            }
            // The raw content is the cache key for the check above; the repeated string is what
            // gets drawn.
            meetingLayoutViewModel.setWaterMarkContent(content);
            meetingLayoutViewModel.setWaterMarkTxt(repeatStringContentBuilder.toString());
        }
        // Always takes the cached text from the view model, so unchanged content reuses the
        // earlier copy when it already holds enough copies for the current font size.
        waterMarkDrawable.setWatemark(meetingLayoutViewModel.getWaterMarkTxt(), degress, fontSize, isFullCell);
        setBackground(waterMarkDrawable);
    }

    @Override
    protected void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation values other than landscape and portrait leave the drawable unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            waterMarkDrawable.updateDrawable(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            waterMarkDrawable.updateDrawable(true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
