/*
 * Shows a live broadcast as a WebView page plus a native video group and status overlays, all
 * driven by LiveData from two activity-scoped view models. Live info sets the overlays and, by
 * status (WAIT with a countdown, LIVING, PAUSE, END), starts or stops the stream through the
 * repository. Meeting-state and video-list updates switch between the waiting, failed and
 * exception overlays and turn rendering on or off. The view model's isWatchLive, fromStop and
 * backStage flags tie these callbacks to the lifecycle: onStop releases the stream and sets the
 * flags, and onStart reconnects. File uploads from the page go out through the repository and come
 * back through onActivityResult.
 */
package com.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.live.api.LiveEngine;
import com.live.api.LiveFactory;
import com.live.bean.LiveInfo;
import com.live.repository.LiveRepository;
import com.live.viewmodel.LiveViewModel;
import com.live.widget.LiveVideoGroup;
import com.jalrovik.base.uikit.utils.DateUtils;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.List;
import java.util.logging.Logger;

/**
 * Must be attached to an AppCompatActivity, because onAttach casts the context. Both view models
 * are scoped to that activity, so they outlive this fragment's view.
 */
public class JalrovikLiveFragment extends Fragment {
    public static final String LOGGER_NAME = "JalrovikLiveFragment";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private AppCompatActivity activity;
    private LiveViewModel liveViewModel;
    private CallMeetingViewModel callMeetingViewModel;

    private ImageView imageClose;
    private ImageView imageShare;
    private WebView webviewLive;
    private Button btRefresh;
    private TextView tvTitle;
    private LiveRepository liveRepository;
    private RelativeLayout layoutDump;
    private ImageView closeDump;
    private Button statsBtn, rosterBtn, saveDump, audioDump, videoDump;
    private LiveEngine liveEngine;

    private LiveVideoGroup liveVideoGroup;

    private ConstraintLayout layoutFail, layoutWaitLive, layoutLiveException,
            layoutLiveState;
    private ImageView imagePoint;
    private TextView tvException, tvWatchCount, tvLiveState, tvCountdownTime;
    /**
     * Latest live info from liveInfoLiveData. It stays null until the first response with data
     * arrives, so refresh and onStart check it before restarting the stream.
     */
    private LiveInfo.DataBean liveBean;

    private ImageView imageWaiteLive;

    /**
     * Only one countdown runs at a time: a new start time cancels the previous timer, and
     * onDestroyView cancels and clears it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Kept in fields because they are registered with observeForever, which has no lifecycle
     * owner. removeObserver needs these same instances to unregister them in onDestroyView and
     * onDetach.
     */
    private Observer<ConferenceInfo> conferenceInfoObserver;
    private Observer<MeetingStateInfo> meetingStateInfoObserver;
    private Observer<List<VideoInfo>> videoInfosObserver;
    private Observer<VideoInfo> videoInfoObserver;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        logger.info("onAttach");
        // The cast throws ClassCastException if the host is not an AppCompatActivity. The activity
        // is then used for view-model scope, strings, the engine and the repository.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider with the activity as owner returns the same instances to anything else
        // scoped to that activity, and they survive this fragment's view being recreated.
        liveViewModel = new ViewModelProvider(activity).get(LiveViewModel.class);
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.xy_live_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截touch 事件不向下传递
                return true;
            }
        });
        imageClose = view.findViewById(R.id.image_close);
        imageShare = view.findViewById(R.id.image_share);
        webviewLive = view.findViewById(R.id.webview_live);
        btRefresh = view.findViewById(R.id.bt_refresh);
        tvTitle = view.findViewById(R.id.tv_title);
        layoutDump = view.findViewById(R.id.layout_dump);
        closeDump = view.findViewById(R.id.close_dump);
        statsBtn = view.findViewById(R.id.stats_btn);
        rosterBtn = view.findViewById(R.id.roster_btn);
        saveDump = view.findViewById(R.id.save_dump);
        audioDump = view.findViewById(R.id.audio_dump);
        videoDump = view.findViewById(R.id.video_dump);
        liveVideoGroup = view.findViewById(R.id.live_video_group);
        layoutFail = view.findViewById(R.id.layout_fail);
        layoutWaitLive = view.findViewById(R.id.layout_wait_live);
        layoutLiveException = view.findViewById(R.id.layout_live_exception);
        tvException = view.findViewById(R.id.tv_exception);
        tvWatchCount = view.findViewById(R.id.tv_watch_count);
        layoutLiveState = view.findViewById(R.id.layout_live_state);
        tvLiveState = view.findViewById(R.id.tv_live_state);
        imagePoint = view.findViewById(R.id.image_point);
        tvCountdownTime = view.findViewById(R.id.tv_countdown_time);

        imageWaiteLive = view.findViewById(R.id.image_waite_live);
        // Engine and repository must exist before initWebViewConfig, which reads the page URL from
        // the engine and registers the repository's JavaScript interface. Observers are set up
        // next and click listeners last.
        liveEngine = new LiveFactory().get(activity);
        liveRepository = new LiveRepository(activity);
        initWebViewConfig();
        liveDataObserve();
        handleListener();
    }

    private void handleListener() {
        // Closing finishes the whole host activity, not just this fragment.
        imageClose.setOnClickListener(view -> {
            getActivity().finish();
        });
        imageShare.setOnClickListener(view -> {
            // Calls the page's onShareInfo function. evaluateJavascript delivers the return value
            // JSON-encoded (a string result arrives quoted), and it is passed unchanged to
            // shareWatchLive.
            webviewLive.evaluateJavascript("Javascript:onShareInfo()", value -> {
                logger.info("Javascript:onShareInfo() onReceiveValue=" + value);
                liveRepository.shareWatchLive(value);
            });
        });

        btRefresh.setOnClickListener(view -> {
            // Refresh needs the live and conference ids from the last live info; before any has
            // arrived, a click only logs.
            if (liveBean == null) {
                logger.info("liveBean is null");
                return;
            }
            liveRepository.startWatchLive(liveBean.getLiveId(), liveBean.getConferenceNo());
        });

        // A long press on the title reveals the debug panel, whose buttons forward to the engine
        // callback's debug actions.
        tvTitle.setOnLongClickListener(view -> {
            layoutDump.setVisibility(View.VISIBLE);
            return true;
        });

        closeDump.setOnClickListener(view -> layoutDump.setVisibility(View.GONE));
        statsBtn.setOnClickListener(view -> liveEngine.getLiveCallback().debugStatisticsShow());
        rosterBtn.setOnClickListener(view -> liveEngine.getLiveCallback().debugRosterShow());
        saveDump.setOnClickListener(view -> liveEngine.getLiveCallback().debugSaveDump());
        audioDump.setOnClickListener(view -> liveEngine.getLiveCallback().debugAudioDump());
        videoDump.setOnClickListener(view -> liveEngine.getLiveCallback().debugMediaVideoDump());
    }

    private void liveDataObserve() {
        ///监听会议信息，无可显示终端时停止渲染
        conferenceInfoObserver = conferenceInfo -> {
            // A count of zero or less stops rendering. A positive count does not restart it here;
            // rendering resumes on the connected state or in onResume.
            logger.info("displayableEpCount: " + conferenceInfo.getDisplayableEpCount());
            if (conferenceInfo.getDisplayableEpCount() <= 0) {
                liveVideoGroup.requestVideoRender(false);
            }
        };
        // observeForever keeps this observer active regardless of this fragment's lifecycle until
        // removeObserver runs in onDetach.
        callMeetingViewModel.conferenceInfoLiveData().observeForever(conferenceInfoObserver);

        //监听会议中视频流的加入等数据变化
        videoInfosObserver = videoInfoList -> {
            // Any stream hides the fail and wait overlays. An empty or null list shows the fail
            // overlay only while watching and not right after onStop, so a stream released by
            // going to the background does not read as a failure.
            if (videoInfoList != null && videoInfoList.size() > 0) {
                layoutFail.setVisibility(View.GONE);
                layoutWaitLive.setVisibility(View.GONE);
            } else {
                if (liveViewModel.isWatchLive() && !liveViewModel.isFromStop()) {
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }
            // The list, null included, is always forwarded to the video group whatever the overlay
            // outcome.
            liveVideoGroup.updateVideInfoListData(videoInfoList);
        };
        callMeetingViewModel.videoInfoListLiveData().observeForever(videoInfosObserver);

        //监听会议中VideoInfo 更新数据
        videoInfoObserver = videoInfo -> liveVideoGroup.updateVideoInfo(videoInfo);
        callMeetingViewModel.updateVideoInfoLiveData().observeForever(videoInfoObserver);

        //监听会议断开状态 显示重新拉流或者 异常状态
        meetingStateInfoObserver = meetingStateInfo -> {
            // meetingState is compared as a literal string. States other than these two only clear
            // the fromStop flag below.
            if ("CALL_STATE_LIVE_DISCONNECTED".equals(meetingStateInfo.meetingState)) {

                logger.info("living_disconnect isWatchLive: " + liveViewModel.isWatchLive() + ",isFromStop: " + liveViewModel.isFromStop());
                // A disconnect while watching shows the exception overlay and stops both the
                // stream and rendering. A disconnect that follows onStop releasing the stream is
                // expected and leaves the UI untouched.
                if (liveViewModel.isWatchLive() && !liveViewModel.isFromStop()) {
                    layoutWaitLive.setVisibility(View.GONE);
                    layoutLiveException.setVisibility(View.VISIBLE);
                    layoutFail.setVisibility(View.GONE);
                    //显示文案请检查网络 直播异常
                    tvException.setText(activity.getString(R.string.xy_live_str_exception));
                    liveRepository.stopWatchLive();
                    liveVideoGroup.requestVideoRender(false);
                }

            } else if ("CALL_STATE_LIVE_CONNECTED".equals(meetingStateInfo.meetingState)) {

                // Connected only resumes rendering while watching. It does not hide the wait
                // overlay; the video-list observer does that once streams arrive.
                if (liveViewModel.isWatchLive()) {
                    layoutFail.setVisibility(View.GONE);
                    layoutLiveException.setVisibility(View.GONE);
                    liveVideoGroup.requestVideoRender(true);
                }
            }
            //正常观看一次后把该标志为否
            liveViewModel.setFromStop(false);
        };
        callMeetingViewModel.meetingStateInfoLiveData().observeForever(meetingStateInfoObserver);

        //直播前观察此livedata，获取直播信息，更新信息UI，包括 显示的直播人数，直播按钮状态，直播封面，开播时间与当前时间差值转换成时分秒，开启直播计时任务
        liveViewModel.liveInfoLiveData().observe(getViewLifecycleOwner(), dataBeanBaseModel -> {
            // Uses the fragment's view as lifecycle owner, so this observer lasts as long as the
            // view. A response without data is ignored, leaving liveBean and the UI as they were.
            if (dataBeanBaseModel != null && dataBeanBaseModel.getData() != null) {
                liveBean = dataBeanBaseModel.getData();
                logger.info("liveInfo: " + liveBean.toString());
                // The viewer count text is set even when hidden, so it is current if a later
                // update makes it visible.
                tvWatchCount.setVisibility(liveBean.isShowViewerCount() ? View.VISIBLE : View.GONE);
                tvWatchCount.setText(activity.getString(R.string.xy_live_str_watched_num, String.valueOf(liveBean.getViewerCount())));

                // UI显示切换
                if ("WAIT".equals(liveBean.getStatus())) {
                    layoutWaitLive.setVisibility(View.VISIBLE);
                    layoutLiveException.setVisibility(View.GONE);
                    // A new countdown starts only when a start time is set and differs from the
                    // stored one. Repeated WAIT updates with the same time keep the running timer
                    // instead of restarting it.
                    if (liveBean.getTimeStart() != 0 && liveBean.getTimeStart() != liveViewModel.getLiveStartTime()) {
                        // 直播开始时间 不为空且直播时间有变化
                        layoutLiveState.setVisibility(View.VISIBLE);
                        liveViewModel.setLiveStartTime(liveBean.getTimeStart());
                        // Milliseconds until start: a start time of now plus 90,000 gives a
                        // 90-second countdown ticking each second. A start time already past gives
                        // zero or less, and CountDownTimer then calls onFinish at once, showing
                        // the start text.
                        long timeDifferences = liveBean.getTimeStart() - System.currentTimeMillis();
                        //显示开始时间到当前时间的 天时分秒
                        tvLiveState.setText(DateUtils.formatTimeDownLive(timeDifferences));

                        // 停掉旧的倒计时
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        //开启倒计时
                        countDownTimer = new CountDownTimer(timeDifferences, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Each tick switches the state label to the countdown tip and
                                // shows the remaining time next to the point icon.
                                String neString = DateUtils.formatTimeDownLive(millisUntilFinished);
                                tvLiveState.setText(activity.getString(R.string.xy_live_str_countdown_tip));
                                imagePoint.setVisibility(View.VISIBLE);
                                tvCountdownTime.setVisibility(View.VISIBLE);
                                tvCountdownTime.setText(neString);
                            }

                            @Override
                            public void onFinish() {
                                // When time runs out, the countdown views hide and the label shows
                                // the start text. The status itself changes only with the next
                                // live info update.
                                imagePoint.setVisibility(View.GONE);
                                tvCountdownTime.setVisibility(View.GONE);
                                tvLiveState.setText(activity.getString(R.string.xy_live_str_start));
                            }
                        }.start();
                    } else {
                        //显示直播即将开始
                        tvLiveState.setText(activity.getString(R.string.xy_live_str_start));
                    }
                    // 请求关闭直播
                    liveRepository.stopWatchLive();
                } else if ("LIVING".equals(liveBean.getStatus())) {
                    // 请求直播
                    layoutFail.setVisibility(View.GONE);
                    // LIVING requests the stream; the wait overlay hides later, once the video
                    // list reports streams.
                    liveRepository.startWatchLive(liveBean.getLiveId(), liveBean.getConferenceNo());
                } else if ("PAUSE".equals(liveBean.getStatus())) {
                    //直播暂停
                    updateLiveUIState(liveBean.getStatus());
                    liveRepository.stopWatchLive();
                } else if ("END".equals(liveBean.getStatus())) {
                    //直播结束
                    updateLiveUIState(liveBean.getStatus());
                    // PAUSE and END share one overlay update and both release the stream. Any
                    // other status string leaves the overlays and the stream as they are.
                    liveRepository.stopWatchLive();
                }

                //更新直播封面
                if (!TextUtils.isEmpty(liveBean.getPoster())) {
                    // Glide loads the poster as a bitmap, and the target sets it on the
                    // wait-overlay image; an empty poster keeps the current image.
                    Glide.with(imageWaiteLive).asBitmap().load(liveBean.getPoster()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageWaiteLive.setImageBitmap(resource);
                        }
                    });
                }
            }
        });
        // Any reported error replaces the fail and wait overlays with the exception overlay and
        // stops the stream, whatever the watch state.
        liveViewModel.liveExceptionLiveData().observe(getViewLifecycleOwner(), error -> {
            layoutFail.setVisibility(View.GONE);
            layoutWaitLive.setVisibility(View.GONE);
            layoutLiveException.setVisibility(View.VISIBLE);
            //显示文案请检查网络 直播异常
            tvException.setText(activity.getString(R.string.xy_live_str_exception));
            liveRepository.stopWatchLive();
        });

        // 获取直播页面title
        liveViewModel.liveTitleLiveData().observe(getViewLifecycleOwner(), s -> {
            // The title comes from the view model, which fills it elsewhere; a null value clears
            // the text.
            tvTitle.setText(s);
        });
        // 直播选择图片上传 相机intent
        liveViewModel.cameraIntentLiveData().observe(getViewLifecycleOwner(), intent -> startActivityForResult(intent, 1001));
        // 直播选择图片上传 相册intent
        liveViewModel.galleryIntentLiveData().observe(getViewLifecycleOwner(), intent -> startActivityForResult(intent, 1002));

        // Scripts posted through the view model run in the loaded page, and their return value is
        // only logged.
        liveViewModel.runJavascriptLiveData().observe(getViewLifecycleOwner(), script -> webviewLive.evaluateJavascript(script, value -> {
            //要使用javascript在webview中加载ValueCallback<String>
            logger.info("WebView Result from JS: " + value); // 处理结果
        }));

        //刷新token观察着
        callMeetingViewModel.refreshTokenSuccessLiveData().observe(getViewLifecycleOwner(), tokenInfo -> liveRepository.native_callbackApiGatewayParams());
    }

    /**
     * Shows the wait overlay with the state label and hides the exception and fail overlays. PAUSE
     * and END get their own text; any other status leaves text null, which clears the label, and
     * only WAIT keeps the countdown views as they are.
     */
    private void updateLiveUIState(String status) {
        layoutWaitLive.setVisibility(View.VISIBLE);
        layoutLiveException.setVisibility(View.GONE);
        layoutLiveState.setVisibility(View.VISIBLE);
        layoutFail.setVisibility(View.GONE);
        String text = null;
        if ("PAUSE".equals(status)) {
            text = activity.getString(R.string.xy_live_str_pause);
        } else if ("END".equals(status)) {
            text = activity.getString(R.string.xy_live_str_end);
        }
        if (!"WAIT".equals(status)) {
            imagePoint.setVisibility(View.GONE);
            tvCountdownTime.setVisibility(View.GONE);
        }

        tvLiveState.setText(text);
    }

    private void initWebViewConfig() {
        // Cache and history are cleared before each load, and LOAD_NO_CACHE below keeps the page
        // from being served from cache.
        webviewLive.clearCache(true);
        webviewLive.clearHistory();
        WebSettings webSettings = webviewLive.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        //UA 末尾追加 JALROVIK 标识
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "JALROVIK");
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //实现NARROW_COLUMNS，排除文字超出决方
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webviewLive.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); //滚动条在WebView内容的边距之外；

        //注册供js调用的方法所对应的类
        webviewLive.addJavascriptInterface(liveRepository.getLiveJavaScriptInterface(), "jalrovik");
        // The repository's interface, registered just above under the name jalrovik, is in place
        // before this load, so the page can call it on first load. A null URL means no page is
        // loaded.
        String liveJsUrl = liveEngine.getLiveCallback().getLivePageUrl();
        if (liveJsUrl != null) {
            // The query is inserted before any fragment: base#frag becomes
            // base?liveId=…&confNum=…&audienceId=…#frag. A URL without '#' just gets the query
            // appended.
            String[] liveJsUrlSplit = liveJsUrl.split("#");
            String liveJsUrlExtra = liveJsUrlSplit[0] + "?liveId=" + callMeetingViewModel.getCallMeetingParam().getLiveId() + "&confNum=" + callMeetingViewModel.getCallMeetingParam().getConferenceNo() + "&audienceId=" + callMeetingViewModel.getCallMeetingParam().getAudienceId();
            if (liveJsUrlSplit.length > 1) {
                liveJsUrlExtra += "#" + liveJsUrlSplit[1];
            }
            logger.info("livePageUrl: " + liveJsUrlExtra);
            webviewLive.loadUrl(liveJsUrlExtra);
        }

        webviewLive.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A progress dialog shows at each page start and hides at each page finish; the
                // repository owns the dialog.
                liveRepository.showProgressDialog(activity, "");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                liveRepository.hideProgressDialog(activity);
            }
        });
        webviewLive.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                liveRepository.setFilePathCallback(filePathCallback);
                liveRepository.showCameraGalleryDialog();
                return true;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Resource requests are granted in full only when scheme, host and port match the
                // live page URL; every other origin is denied.
                if (isLivePageOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    logger.info("permission request denied for origin: " + request.getOrigin());
                    request.deny();
                }
            }
        });
    }

    /**
     * Scheme and host are compared case-insensitively, and ports must be equal. Uri.getPort
     * returns -1 when no port is given, so both must omit the port or give the same number.
     */
    private boolean isLivePageOrigin(Uri origin) {
        // The URL is read again at every request. A null URL or a null origin means deny.
        String livePageUrl = liveEngine.getLiveCallback().getLivePageUrl();
        if (origin == null || livePageUrl == null) {
            return false;
        }
        Uri livePage = Uri.parse(livePageUrl);
        String scheme = origin.getScheme();
        String host = origin.getHost();
        return scheme != null && scheme.equalsIgnoreCase(livePage.getScheme())
                && host != null && host.equalsIgnoreCase(livePage.getHost())
                && origin.getPort() == livePage.getPort();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendering follows visibility: it resumes at every onResume and stops at every onPause.
        if (liveVideoGroup != null) {
            liveVideoGroup.requestVideoRender(true);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (liveVideoGroup != null) {
            liveVideoGroup.requestVideoRender(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("onStart()");
        // After a trip to the background, the stream restarts only if the last known status was
        // LIVING. Otherwise the flag just clears, and the PAUSE overlay set in onStop stays until
        // new live info arrives.
        if (liveViewModel.isBackStage()) {
            //拉流中
            if (liveBean != null && "LIVING".equals(liveBean.getStatus())) {
                liveViewModel.setBackStage(false);
                liveRepository.startWatchLive(liveBean.getLiveId(), liveBean.getConferenceNo());
                return;
            }
        }
        liveViewModel.setBackStage(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.info("onStop()");
        // Both flags are set before the stream stops, so the resulting disconnect or empty video
        // list is not shown as a failure, and onStart knows to reconnect.
        liveViewModel.setBackStage(true);
        liveViewModel.setFromStop(true);
        // App 退到后台 UI显示进入后台
        updateLiveUIState("PAUSE");

        // 释放流
        liveRepository.stopWatchLive();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.info("onDestroyView");
        // The timer's callbacks update this view's widgets, so it is cancelled along with the
        // view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            liveViewModel.setLiveStartTime(0L);
        }
        removeObserver();
        // 清除 cookies
        liveRepository.clearCookies(getActivity(), webviewLive);
        webviewLive.destroy();
        // 释放流
        liveRepository.stopWatchLive();
        //停止底层释放流
        liveVideoGroup.requestVideoRender(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logger.info("onDetach");
        // Observers added with observeForever are removed here because no lifecycle owner removes
        // them. Observers owned by the view lifecycle end with the fragment's view instead.
        removeObserver();
    }

    private void removeObserver() {
        // The null checks cover a detach before onViewCreated registered anything.
        if (conferenceInfoObserver != null) {
            callMeetingViewModel.conferenceInfoLiveData().removeObserver(conferenceInfoObserver);
        }
        if (videoInfosObserver != null) {
            callMeetingViewModel.videoInfoListLiveData().removeObserver(videoInfosObserver);
        }
        if (videoInfoObserver != null) {
            callMeetingViewModel.updateVideoInfoLiveData().removeObserver(videoInfoObserver);
        }
        if (meetingStateInfoObserver != null) {
            callMeetingViewModel.meetingStateInfoLiveData().removeObserver(meetingStateInfoObserver);
        }
    }

    /**
     * webview <input type="file" />
     * on Activity onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the camera request started from cameraIntentLiveData, and 1002 is the gallery
        // request.
        if (requestCode == 1001) {

            // A cancelled capture cancels the pending chooser callback, so the page's file input
            // is not left waiting.
            if (resultCode != Activity.RESULT_OK) {
                liveRepository.cancelFilePathCallback();
                return;
            }

            // When the camera returns no Intent, one is built whose data points at the
            // repository's temp file.
            if (data == null) {
                data = new Intent();
                data.setData(FileUtils.getFileUri(getActivity(), liveRepository.getTempFile()));
            }

            // Results go to the repository only while a chooser callback is pending.
            if (liveRepository.getUploadCallbackAboveL() != null) {
                liveRepository.uploadDataCallBack(resultCode, data);
            }

        } else if (requestCode == 1002) {
            // Gallery results, cancellations included, go straight to the repository with their
            // result code.
            if (liveRepository.getUploadCallbackAboveL() != null) {
                liveRepository.uploadDataCallBack(resultCode, data);
            }
        }
    }

}
