/*
 * Shows shared images with a page indicator and a watermark, and reports image clicks and rendered
 * share bitmaps to the content layer callback. Setup happens only in onFinishInflate, views first
 * and then observers, so the view works only when inflated from XML inside a FragmentActivity.
 * Image-sharing state toggles visibility, loads the selected images and drives annotation and the
 * host's annotation container. Three watermark LiveData streams each recompute the same watermark
 * state. While annotating, touches also go straight to the image view.
 */
package com.jalrovik.common.content.image;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.jalrovik.base.xyapp.view.watermark.WatermarkView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.common.content.api.ContentLayerEngine;
import com.jalrovik.common.content.api.ContentLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;
import java.util.logging.Logger;

public class ShareContentView extends RelativeLayout implements View.OnClickListener, ShareImageView.ShareImageEventListener {

  private final String TAG = "ShareContentView";

  private ContentLayerEngine layerEngine;
  private final Logger logger = Logger.getLogger(TAG);
  private ShareContentViewModel shareContentViewModel;
  private MenuBarViewModel menuBarViewModel;
  private CallMeetingViewModel callMeetingViewModel;

  private GridView indicateGridView;
  private ShareImageView shareImageView;
  private WatermarkView watermarkView;
  private RelativeLayout contentLayout;
  private IndicateAdapter indicateAdapter;
  /**
   * Holds the time of the last forwarded click, used to drop clicks that arrive within 10 ms of
   * it.
   */
  private long lastClickTime;

  public ShareContentView(Context context) {
    this(context, null);
  }

  public ShareContentView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShareContentView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void initData() {
    // The cast fails unless the view sits in a FragmentActivity, and the view models obtained
    // below are shared with other views in that activity.
    FragmentActivity fragmentActivity = (FragmentActivity) getContext();
    layerEngine = new ContentLayerFactory().get(getContext());
    shareContentViewModel = new ViewModelProvider(fragmentActivity).get(ShareContentViewModel.class);
    menuBarViewModel = new ViewModelProvider(fragmentActivity).get(MenuBarViewModel.class);
    callMeetingViewModel = new ViewModelProvider(fragmentActivity).get(CallMeetingViewModel.class);
    // When sharing starts, the images are reloaded from the current selection. When it stops,
    // onDestroy releases the image view.
    shareContentViewModel.isSharingImagesLiveData().observe(fragmentActivity, sharingImages -> {
      //show image share
      if (sharingImages) {
        setVisibility(VISIBLE);
        addImage(shareContentViewModel.getSelectedContentImages());
      } else {
        setVisibility(GONE);
        onDestroy();
      }
    });
    shareContentViewModel
            .selectedContentImagesLiveData()
            .observe(fragmentActivity, this::updateContentImage);
    shareContentViewModel
          .isSharingImagesLiveData()
          .observe(fragmentActivity, sharingImages -> {
            // Annotation is switched on when sharing starts unless annotationConfMgmt returns
            // true. The host then receives contentLayout, the same layout later drawn into the
            // shared bitmap, along with the new state.
            if (sharingImages && !callMeetingViewModel.annotationConfMgmt()) {
              // enable annotation
              callMeetingViewModel.setAnnotationEnable(true);
            }
            layerEngine.getContentLayerCallback().updateAnnotationContainer(fragmentActivity, contentLayout,sharingImages);
            if (!sharingImages && callMeetingViewModel.isContentOnlyMode() && callMeetingViewModel.isRecvingVideoContent()){
               callMeetingViewModel.setRecvingVideoContent(true);
            }
          });
    // Each change, whatever its value, rereads all three watermark settings from the view model.
    callMeetingViewModel.getWatermarkLivedata().observe(fragmentActivity, watermarkEffect -> updateWatermark());
    callMeetingViewModel.getWatermarkRangeLivedata().observe(fragmentActivity, watermarkRange -> updateWatermark());
    callMeetingViewModel.getWatermarkContentLiveData().observe(fragmentActivity, watermarkContent -> updateWatermark());
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    initView();
    // initData's observers use the views and adapter that initView looks up, so initView must run
    // first.
    initData();
  }

  private void initView() {
    watermarkView = findViewById(R.id.water_mark);
    shareImageView = findViewById(R.id.share_content_civ);
    shareImageView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    shareImageView.setOnClickListener(this);
    shareImageView.setShareImageEventListener(this);

    contentLayout = findViewById(R.id.share_image_mark_rl);
    indicateGridView = (GridView) findViewById(R.id.share_list_indicate);
    // The indicator starts with a single selected dot until a selection arrives.
    indicateAdapter = new IndicateAdapter(getContext(), new int[]{1});
    indicateGridView.setAdapter(indicateAdapter);
    indicateAdapter.updatePosition(0);

    shareImageView.setOnClickListener((View v) -> {
      // A click within 10 ms of the last forwarded one is dropped. If the last forward was at 1000
      // ms, a click at 1008 ms is ignored and one at 1011 ms is forwarded.
      if ((System.currentTimeMillis() - lastClickTime) > 10) {
        layerEngine.getContentLayerCallback().onContentImageClick();
        lastClickTime = System.currentTimeMillis();
      }
    });

    // The image view reports each page it moves to, which keeps the selected dot in step.
    shareImageView.setCircleIndicatorListener(i -> {
      indicateAdapter.updatePosition(i);
    });
  }

  public void updateContentImage(List<ImageParams> list) {
    // Only the list's size matters here. For example, 4 images give a 4-entry array and an
    // indicator 4 × 12dp wide, with the first dot selected. The height of 50 is in pixels, not dp.
    indicateAdapter.updateList(new int[list.size()]);
    indicateAdapter.updatePosition(0);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        list.size() * SizeConvert.dp2px(12), 50);

    indicateGridView.setLayoutParams(params);
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // While annotating with the mark bar collapsed, each touch goes to the image view first and is
    // then dispatched normally to the children.
    if(menuBarViewModel.isAnnotation() && !callMeetingViewModel.isAnnotationMarkbarExpand()) {
       shareImageView.onTouchEvent(ev);
    }
    return super.dispatchTouchEvent(ev);
  }

  public void addImage(List<ImageParams> imageList) {
    shareImageView.addImage(imageList);
  }

  public void onDestroy(){
    shareImageView.release();
    shareImageView.destroyDrawingCache();
  }

  public void disableSwitchImage(){
    shareImageView.disableSwitch();
  }

  public void enableSwitchImage(){
    shareImageView.enableSwitch();
  }

  @Override
  public void onSendShareImage(){
    // The bitmap is drawn from contentLayout, so it captures whatever that layout shows at that
    // moment, including anything the host placed in it.
    Bitmap convertBitmap = BitmapUtil.convertView2BitmapByCanvas(contentLayout);
    layerEngine.getContentLayerCallback().onContentImageShare(convertBitmap);
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  private void updateWatermark() {
    int watermarkEffect = callMeetingViewModel.getWatermark();
    // The watermark is shown only when the effect is 1 or 3, the range is 1 and the content is
    // non-empty. For example, effect 3 with range 1 and some text shows it, while effect 2 or
    // range 0 hides it.
    boolean isEffectOFF = (watermarkEffect != 1 && watermarkEffect != 3);
    int watermarkRange = callMeetingViewModel.getWatermarkRange();
    boolean isRangeOFF = (watermarkRange != 1);
    String watermarkContent = callMeetingViewModel.getWaterMarkContent();
    if(isEffectOFF || isRangeOFF || TextUtils.isEmpty(watermarkContent)){
      watermarkView.setVisibility(View.GONE);
    } else {
      watermarkView.setWatemark(watermarkContent, -30, 16, true);
      watermarkView.invalidate();
      watermarkView.setVisibility(View.VISIBLE);
    }
  }
}
