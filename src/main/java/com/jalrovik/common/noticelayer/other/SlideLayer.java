/*
 * Shows a hint layer with a slide-left image matched to the screen orientation and a "got it"
 * button. It must be inflated from a layout: onFinishInflate fetches the notice layer engine and
 * wires the button, which hides the layer and then reports to the engine callback. Configuration
 * changes pick the image again, so the hint follows rotation.
 */
package com.jalrovik.common.noticelayer.other;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

public class SlideLayer extends RelativeLayout {

    private ImageView imgSlideLeft;
    private NoticeLayerEngine noticeLayerEngine;

    public SlideLayer(Context context) {
        super(context);
    }

    public SlideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fetched before initView because the button listener dereferences it.
        noticeLayerEngine = new NoticeLayerFactory().get(getContext());
        initView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Picks the image again after a rotation or other configuration change.
        layoutByOrientation();
    }

    private void layoutByOrientation() {
        // Guards against a configuration change arriving before onFinishInflate has bound the
        // image.
        if (imgSlideLeft == null) {
            return;
        }
        // Reads the orientation from the current resources rather than from newConfig. Anything
        // other than landscape, including undefined, gets the portrait image.
        int ori = getResources().getConfiguration().orientation;

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            imgSlideLeft.setImageResource(R.drawable.xy_layer_slide_left_landscape);
        } else {
            imgSlideLeft.setImageResource(R.drawable.xy_layer_slide_left_portrait);
        }
    }

    private void initView() {
        findViewById(R.id.txtGotIt).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //隐藏
                setVisible(false);
                noticeLayerEngine.getNoticeLayerCallback().onSlideGotIt();
            }
        });

        imgSlideLeft = findViewById(R.id.imgSlideLeft);
        // Applied once at inflate so the first display matches the starting orientation.
        layoutByOrientation();
    }


    /**
     * A plain show or hide with no animation and no state flag, unlike the lock screen view.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }


}
