/*
 * Screen-sharing control panel with a portrait and a landscape variant, each with a stop button
 * and, on API 29 and later, a share-audio toggle. It is bound to the activity-scoped
 * ShareContentViewModel: the panel's visibility follows the sharing-screen LiveData, and the audio
 * buttons follow the audio-capture LiveData. Clicks write back to the view model and notify the
 * content layer callback. Both audio button pairs are drawn from the one isCloseAudio flag, and an
 * orientation change only swaps the visible variant and redraws the audio state.
 */
package com.jalrovik.common.content.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.common.content.api.ContentLayerEngine;
import com.jalrovik.common.content.api.ContentLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

public class ShareScreenLayout extends RelativeLayout {


    private LinearLayout layoutPort;
    private RelativeLayout layoutLand;
    private BlueButton btShareScreeAudio;
    private BlueButton btShareScreeAudioLand;
    private Button btStopShareScreen;
    private Button btStopShareScreenLand;
    private ImageView imageAudioPort;

    private ImageView imageAudioLand;
    private LinearLayout layoutAudioLand;
    private LinearLayout layoutShareLand;
    private ContentLayerEngine layerEngine;
    private ShareContentViewModel shareContentViewModel;
    private Drawable audioCloseDrawable;
    private Drawable audioOpenDrawable;
    /**
     * True while share audio is off; decides the text, icon and background of both audio buttons.
     */
    private boolean isCloseAudio;
    private Observer<Boolean> audioCaptureObserver;
    /**
     * Set by an audio click so the next audio-capture update is skipped, because the click has
     * already set isCloseAudio itself.
     */
    private boolean isClickAudio;

    public ShareScreenLayout(Context context) {
        this(context, null);
    }

    public ShareScreenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareScreenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        // The context must be a FragmentActivity or this cast throws; the view model is then
        // shared with the rest of that activity.
        FragmentActivity activity = (FragmentActivity) context;
        inflate(context, R.layout.xy_layout_share_screen_page,this);
        imageAudioPort = findViewById(R.id.image_audio_port);
        imageAudioLand = findViewById(R.id.image_audio_land);
        layoutAudioLand = findViewById(R.id.layout_audio_land);
        layoutShareLand = findViewById(R.id.layout_share_land);
        btShareScreeAudio = findViewById(R.id.bt_share_scree_audio);
        btShareScreeAudioLand = findViewById(R.id.bt_share_scree_audio_land);
        btStopShareScreen = findViewById(R.id.bt_stop_share_screen);
        btStopShareScreenLand = findViewById(R.id.bt_stop_share_screen_land);
        layoutPort = findViewById(R.id.layout_port);
        layoutLand = findViewById(R.id.layout_land);
        layerEngine = new ContentLayerFactory().get(activity);
        shareContentViewModel = new ViewModelProvider(activity).get(ShareContentViewModel.class);
        // Below API 29 the audio controls are hidden and the landscape share block loses its 30 dp
        // left margin.
        boolean isShowAudio = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        audioCloseDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.xy_image_share_audio_close, context.getTheme());
        audioOpenDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_image_share_audio_open, context.getTheme());
        imageAudioPort.setImageDrawable(audioOpenDrawable);
        imageAudioLand.setImageDrawable(audioOpenDrawable);
        imageAudioPort.setVisibility(isShowAudio?VISIBLE:GONE);
        btShareScreeAudio.setVisibility(isShowAudio?VISIBLE:GONE);
        layoutAudioLand.setVisibility(isShowAudio?VISIBLE:GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutShareLand.getLayoutParams();
        layoutParams.leftMargin = SizeConvert.dp2px(context, isShowAudio ? 30 : 0);
        layoutShareLand.setLayoutParams(layoutParams);
        // Flips isCloseAudio and passes the old value as the capture request. If audio was on
        // (isCloseAudio false), capture becomes false, the flag becomes true, and the callback
        // gets open = false. Only this button pair is redrawn.
        btShareScreeAudio.setOnClickListener(v -> {
            isClickAudio = true;
            boolean isClose = isCloseAudio;
            isCloseAudio = !isClose;
            shareContentViewModel.setShareScreenAudioCapture(isClose);
            setShareScreenAudioState(btShareScreeAudio, imageAudioPort);
            layerEngine.getContentLayerCallback().onContentScreenShareAudioOpen(!isCloseAudio);
        });
        // Same toggle for landscape; the portrait pair is redrawn on the next orientation change
        // or LiveData update.
        btShareScreeAudioLand.setOnClickListener(v -> {
            isClickAudio = true;
            boolean isClose = isCloseAudio;
            isCloseAudio = !isClose;
            shareContentViewModel.setShareScreenAudioCapture(isClose);
            setShareScreenAudioState(btShareScreeAudioLand, imageAudioLand);
            layerEngine.getContentLayerCallback().onContentScreenShareAudioOpen(!isCloseAudio);
        });
        btStopShareScreen.setOnClickListener(v -> layerEngine.getContentLayerCallback().onContentScreenShareStop());
        btStopShareScreenLand.setOnClickListener(v -> layerEngine.getContentLayerCallback().onContentScreenShareStop());
        // Bound to the activity lifecycle, so this observer goes away on its own when the activity
        // is destroyed.
        shareContentViewModel.isSharingScreenLiveData()
                             .observe(activity, isOn ->{
                                  if(isOn){
                                      this.setVisibility(View.VISIBLE);
                                  }else{
                                      this.setVisibility(View.GONE);
                                  }
                             });
        // Maps the LiveData value to isCloseAudio = !isOn and redraws both pairs, so a change made
        // elsewhere reaches both orientations.
        audioCaptureObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOn) {
                if(isClickAudio){
                    isClickAudio = false;
                    return;
                }
                isCloseAudio = !isOn;
                setShareScreenAudioState(btShareScreeAudio, imageAudioPort);
                setShareScreenAudioState(btShareScreeAudioLand, imageAudioLand);
            }
        };

        shareContentViewModel.shareScreenAudioCaptureLiveData()
                .observeForever(audioCaptureObserver);
        layoutConfiguration();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(audioCaptureObserver!=null) {
            shareContentViewModel.shareScreenAudioCaptureLiveData().observeForever(audioCaptureObserver);
        }
    }

    /**
     * A closed state shows the open-audio text, the closed icon and the audio background; an open
     * state shows the close-audio text, the open icon and a blue rounded selector with a 24 dp
     * radius.
     */
    private void setShareScreenAudioState(BlueButton button, ImageView imageView) {
        String btText = getResources().getString(isCloseAudio ? R.string.xy_str_open_share_audio : R.string.xy_str_close_share_audio);
        button.setText(btText);
        imageView.setImageDrawable(isCloseAudio? audioCloseDrawable : audioOpenDrawable);
        button.setBackground(isCloseAudio ?  ResourcesCompat.getDrawable(getResources(),R.drawable.xy_bg_audio_screen, getContext().getTheme()) : XYDrawable.getBlueRoundSelectorDrawable(getContext(),SizeConvert.dp2px(24)));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutConfiguration();
    }

    private void layoutConfiguration(){
        // Only one variant is visible at a time, and both pairs are redrawn so the newly shown
        // pair matches isCloseAudio.
        boolean isPort = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        layoutPort.setVisibility(isPort?VISIBLE : GONE);
        layoutLand.setVisibility(isPort?GONE : VISIBLE);
        setShareScreenAudioState(btShareScreeAudio, imageAudioPort);
        setShareScreenAudioState(btShareScreeAudioLand, imageAudioLand);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(audioCaptureObserver!=null) {
            shareContentViewModel.shareScreenAudioCaptureLiveData().removeObserver(audioCaptureObserver);
        }
    }
}
