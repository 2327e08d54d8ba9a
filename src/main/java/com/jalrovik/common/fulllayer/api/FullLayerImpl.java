/*
 * Builds and drives the in-call full-screen layers on top of a meeting activity: the settings
 * page, the feedback and report web pages, the image chooser and viewer, the QR share page, the
 * invitation dialog, the host page and the request-to-speak view. addFullLayer gets the
 * activity-scoped view models, adds the request-speak view to the container and registers one
 * LiveData observer per layer. Each observer builds a new fragment when its value turns true, or
 * finds the existing one by tag when it turns false, and passes it to ActivityUtils to show or
 * hide in the container. Actions taken inside a layer are forwarded to the FullLayerCallback. Data
 * for a layer, such as preview images or a screenshot path, is staged by a setter before the show
 * event and cleared once it is copied into the fragment's arguments.
 */
package com.jalrovik.common.fulllayer.api;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.common.fulllayer.feedback.FeedbackFragment;
import com.jalrovik.common.fulllayer.feedback.FeedbackWebFragment;
import com.jalrovik.common.fulllayer.host.CallHostFragment;
import com.jalrovik.common.fulllayer.image.MultipleImageChooserFragment;
import com.jalrovik.common.fulllayer.image.MultipleImageViewerFragment;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.common.fulllayer.invite.InvitationCallFragment;
import com.jalrovik.common.fulllayer.qrcode.QRCodeShareFragment;
import com.jalrovik.common.fulllayer.request.RequestSpeakView;
import com.jalrovik.common.fulllayer.setting.CallSettingFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The setters store state that the observers read later, so staged values must be set before the
 * matching LiveData turns true.
 */
class FullLayerImpl implements FullLayerEngine {

    /**
     * Besides hosting the fragments, the activity is the LifecycleOwner for every observer
     * registered in addLayerObserve.
     */
    private FragmentActivity activity;
    private CallMeetingViewModel meetingViewModel;
    private InviteConfViewModel inviteConfViewModel;
    /**
     * The container's id is the target of every fragment transaction made here.
     */
    private ViewGroup mContainer;
    private RequestSpeakView requestSpeakView;
    /**
     * Null until setFullLayerCallback is called, and most code here uses it directly rather than
     * through getFullLayerCallback, so it must be set before addFullLayer.
     */
    private FullLayerCallback layerCallback;

    /**
     * Kept between show and hide so hiding reuses the same instance; it stays null until the host
     * page is first shown.
     */
    private CallHostFragment callHostFragment;
    /**
     * Staged by setSharePreviewImages, moved into the viewer's arguments on the next show, then
     * set back to null.
     */
    private ArrayList<ContentImageParams> previewImages;
    /**
     * Staged by setFeedbackScreenShotImgPath and consumed by the next feedback or report page
     * shown, then set back to null.
     */
    private String feedbackImgPath;
    /**
     * True selects the native FeedbackFragment, false the web page. It is read on each feedback
     * event, so a change applies to the next show.
     */
    private boolean aptPrivate5Dot2 = false;

    @Override
    public void addFullLayer(FragmentActivity activity, ViewGroup container, int fragmentId) {
        mContainer = container;
        this.activity = activity;
        // A provider scoped to the activity returns the same instance to any other component using
        // this activity, which is how the LiveData observed here is shared with the code that
        // posts to it.
        meetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        inviteConfViewModel = new ViewModelProvider(activity).get(InviteConfViewModel.class);

        RequestSpeakView requestSpeakView = new RequestSpeakView(activity);
        this.requestSpeakView = requestSpeakView;
        // The view is added once and stays in the container for the whole activity; after this
        // only its visibility changes.
        mContainer.addView(requestSpeakView);

        requestSpeakView.setVisible(false);

        // layerCallback is dereferenced without a null check, so setFullLayerCallback must have
        // been called first or this throws NullPointerException.
        layerCallback.addConfAnswerView(activity, container);
        // Observers tied to the activity are removed automatically when it is destroyed.
        addLayerObserve();
    }

    private void addLayerObserve() {

        // Showing always builds a new settings fragment. Hiding needs the instance already in the
        // manager, found by the same tag used when it was shown. If none is found there is nothing
        // to hide.
        meetingViewModel.callSettingPreviewLiveData().observe(activity, isShow -> {
            CallSettingFragment currentView;
            if (isShow) {
                currentView = new CallSettingFragment();
            } else {
                currentView = (CallSettingFragment) activity.getSupportFragmentManager().findFragmentByTag("CallSettingFragment");
            }
            if (currentView == null) {
                return;
            }
            ActivityUtils.showOrHideFragment(activity.getSupportFragmentManager(),
                    currentView,
                    mContainer.getId(),
                    isShow,
                    "CallSettingFragment");
        });

        /**
         * feedback page: native (5.2) or html5
         */
        Observer<Boolean> feedbackHtml5Observer = show -> {
            Fragment currentView = null;
            // The call-host preview flag is cleared on every feedback event, whether it shows or
            // hides the page.
            if (meetingViewModel.isCallHostPreview()) {
                meetingViewModel.setCallHostPreview(false);
            }

            //5.2_feedback
            if (aptPrivate5Dot2) {
                if (show) {
                    FeedbackFragment feedbackView = new FeedbackFragment();
                    feedbackView.setFeedbackListener(new FeedbackFragment.FeedbackListener() {
                        @Override
                        public void onSubmitFeedback(String jsonStr) {
                            // The native form has no reference id, so null is passed in its place.
                            layerCallback.onSubmitFeedback(jsonStr, null);
                        }

                        @Override
                        public void onBackPressed() {
                            layerCallback.onCloseCallFeedback();
                        }
                    });
                    currentView = feedbackView;
                } else {
                    currentView = (FeedbackFragment) activity.getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
                }

            } else {

                //h5-feedback
                if (show) {
                    FeedbackWebFragment webPageView = new FeedbackWebFragment();
                    webPageView.setWebPageListener(new FeedbackWebFragment.FeedbackWebPageListener() {
                        @Override
                        public void onSubmitFeedback(String jsonStr, String refId) {
                            layerCallback.onSubmitFeedback(jsonStr, refId);
                        }

                        @Override
                        public String getUserProfile() {
                            // This engine supplies no user profile to the web page.
                            return null;
                        }

                        @Override
                        public void onRequestStoragePermission(PermissionRequestCallback cb) {
                            layerCallback.onRequestStoragePermission(cb);
                        }

                        @Override
                        public void initWebAdditionalParameters(Map<String, Object> params) {
                            layerCallback.initWebAdditionalParameters(params);
                        }

                        @Override
                        public boolean isForbidScreenshotRecording() {
                            return layerCallback.isForbidScreenshotRecording();
                        }

                        @Override
                        public void makeSystemPhoneCall(FragmentActivity activity, String phoneNumber) {
                            layerCallback.makeSystemPhoneCall(activity, phoneNumber);
                        }

                        @Override
                        public void makeMeetingCall(FragmentActivity activity, String conferenceNo, boolean reserve, boolean audioOnly) {
                            layerCallback.makeMeetingCall(activity, conferenceNo, reserve, audioOnly);
                        }

                        @Override
                        public void loadInternalWebPage(FragmentActivity activity, String url) {
                            layerCallback.loadInternalWebPage(activity, url);
                        }

                        @Override
                        public void loadBrowserWebPage(FragmentActivity activity, String url) {
                            layerCallback.loadBrowserWebPage(activity, url);
                        }

                        @Override
                        public void setWebCacheData(String key, String value) {
                            layerCallback.setWebCacheData(key, value);
                        }

                        @Override
                        public String getWebCacheData(String key) {
                            return layerCallback.getWebCacheData(key);
                        }

                        @Override
                        public String getApiGatewayParams(boolean needReport) {
                            return layerCallback.getApiGatewayParams(needReport);
                        }

                        @Override
                        public void onBackPressed() {
                            // The inherited handling runs first, then the callback is told that
                            // feedback closed.
                            super.onBackPressed();
                            layerCallback.onCloseCallFeedback();
                        }
                    });
                    currentView = webPageView;
                    Bundle bundle = new Bundle();
                    // The feedback URL is asked of the callback each time the page opens.
                    // web_in_meeting set to 1 marks the page as opened during a call.
                    bundle.putString("web_url", layerCallback.getAppFeedbackUrl());
                    bundle.putInt("web_in_meeting", 1);//in-call
                    bundle.putString("web_key_title", activity.getString(R.string.xy_feedback));
                    bundle.putString("web_feedback_img_path", feedbackImgPath);
                    webPageView.setArguments(bundle);
                    // The screenshot path goes into this page's arguments only. Clearing it stops
                    // a later feedback or report page from reusing an old screenshot.
                    feedbackImgPath = null;
                } else {
                    // The web page is registered under the same "FeedbackFragment" tag as the
                    // native page, so the hide lookup finds whichever page was shown under it.
                    currentView = (FeedbackWebFragment) activity.getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
                }
            }

            if (currentView == null) {
                return;
            }
            ActivityUtils.showOrHideFragment(activity.getSupportFragmentManager(),
                    currentView,
                    mContainer.getId(),
                    show,
                    "FeedbackFragment");
        };

        // Registered from a named variable rather than inline. It behaves the same way as the
        // inline observers.
        meetingViewModel.showFeedbackLiveData().observe(activity, feedbackHtml5Observer);

        // The report page uses the same web fragment and listener as feedback, but with tag
        // "WebPageFragment", the report title, and "?entry=im" appended to the feedback URL; for
        // example, a URL ending in "/feedback" becomes ".../feedback?entry=im".
        meetingViewModel.showReportLiveData().observe(activity, show -> {
            FeedbackWebFragment currentView = null;
            if (meetingViewModel.isCallHostPreview()) {
                meetingViewModel.setCallHostPreview(false);
            }
            if (show) {
                FeedbackWebFragment webPageView = new FeedbackWebFragment();
                webPageView.setWebPageListener(new FeedbackWebFragment.FeedbackWebPageListener() {
                    @Override
                    public void onSubmitFeedback(String jsonStr, String refId) {
                        layerCallback.onSubmitFeedback(jsonStr, refId);
                    }

                    @Override
                    public String getUserProfile() {
                        return null;
                    }

                    @Override
                    public void onRequestStoragePermission(PermissionRequestCallback cb) {
                        layerCallback.onRequestStoragePermission(cb);
                    }

                    @Override
                    public void initWebAdditionalParameters(Map<String, Object> params) {
                        layerCallback.initWebAdditionalParameters(params);
                    }

                    @Override
                    public boolean isForbidScreenshotRecording() {
                        return layerCallback.isForbidScreenshotRecording();
                    }

                    @Override
                    public void makeSystemPhoneCall(FragmentActivity activity, String phoneNumber) {
                        layerCallback.makeSystemPhoneCall(activity, phoneNumber);
                    }

                    @Override
                    public void makeMeetingCall(FragmentActivity activity, String conferenceNo, boolean reserve, boolean audioOnly) {
                        layerCallback.makeMeetingCall(activity, conferenceNo, reserve, audioOnly);
                    }

                    @Override
                    public void loadInternalWebPage(FragmentActivity activity, String url) {
                        layerCallback.loadInternalWebPage(activity, url);
                    }

                    @Override
                    public void loadBrowserWebPage(FragmentActivity activity, String url) {
                        layerCallback.loadBrowserWebPage(activity, url);
                    }

                    @Override
                    public void setWebCacheData(String key, String value) {
                        layerCallback.setWebCacheData(key, value);
                    }

                    @Override
                    public String getWebCacheData(String key) {
                        return layerCallback.getWebCacheData(key);
                    }

                    @Override
                    public String getApiGatewayParams(boolean needReport) {
                        return layerCallback.getApiGatewayParams(needReport);
                    }

                    @Override
                    public void onBackPressed() {
                        super.onBackPressed();
                        layerCallback.onCloseCallFeedback();
                    }
                });
                currentView = webPageView;
            } else {
                // Hiding looks up "WebPageFragment", which is kept apart from the feedback tag so
                // the two pages can be shown or hidden on their own.
                currentView = (FeedbackWebFragment) activity.getSupportFragmentManager().findFragmentByTag("WebPageFragment");
            }

            if (currentView == null) {
                return;
            }

            // Arguments are written only on show; a hidden page keeps whatever it had. A newly
            // built fragment has no arguments yet, so a new Bundle is made.
            if (show) {
                Bundle bundle = currentView.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("web_url", layerCallback.getAppFeedbackUrl() + "?entry=im");
                bundle.putInt("web_in_meeting", 1);//in-call
                bundle.putString("web_key_title", activity.getString(R.string.xy_str_report));
                bundle.putString("web_feedback_img_path", feedbackImgPath);
                currentView.setArguments(bundle);
                feedbackImgPath = null;
            }

            ActivityUtils.showOrHideFragment(activity.getSupportFragmentManager(),
                    currentView,
                    mContainer.getId(),
                    show,
                    "WebPageFragment");
        });
        // While isGoChat is true, host preview events are ignored, and the host page is neither
        // shown nor hidden.
        meetingViewModel.callHostPreviewLiveData().observe(activity, show -> {
            if (meetingViewModel.isGoChat()) {
                return;
            }
            // The actual fragment work is delegated to callHostPreview, which keeps the host
            // fragment cached between events.
            callHostPreview(activity.getSupportFragmentManager(), mContainer.getId(), show);
        });

        meetingViewModel.shareContentImageChooseLiveData().observe(activity, isShow -> {
            MultipleImageChooserFragment currentView = null;
            if (isShow) {
                currentView = new MultipleImageChooserFragment();
                currentView.setMultipleImageChooseCallback(new MultipleImageChooserFragment.MultipleImageChooseCallback() {
                    @Override
                    public void onBackPressed() {
                        // The inherited handling runs before the callback hears that the chooser
                        // closed.
                        super.onBackPressed();
                        layerCallback.onCloseMultipleImageChoose();
                    }

                    @Override
                    public void onImagePreview(ArrayList<ContentImageParams> previewImages) {
                        super.onImagePreview(previewImages);
                        // The chosen preview list goes to the callback. It comes back through
                        // setSharePreviewImages before the viewer is shown.
                        layerCallback.onStartImagePreview(previewImages);
                    }

                    @Override
                    public void onImageSelect(ArrayList<ImageParams> selectImages) {
                        super.onImageSelect(selectImages);
                        layerCallback.onMultipleImageChoose(selectImages);
                    }
                });
            } else {
                // If no chooser is found on hide, a fresh one is passed with false instead of
                // returning, so the null check below never stops this path.
                currentView = (MultipleImageChooserFragment) activity.getSupportFragmentManager().findFragmentByTag("MultipleImageChooserFragment");
                if (currentView == null) {
                    currentView = new MultipleImageChooserFragment();
                }
            }
            if (currentView == null) {
                return;
            }

            ActivityUtils.showOrHideFragment(activity.getSupportFragmentManager(),
                    currentView,
                    mContainer.getId(),
                    isShow,
                    "MultipleImageChooserFragment");
        });

        // Shows or hides the image viewer. On show it fills the viewer with the images staged
        // earlier.
        meetingViewModel.shareContentImagePreviewLiveData().observe(activity, isShow -> {
            MultipleImageViewerFragment currentView = null;
            if (isShow) {
                currentView = new MultipleImageViewerFragment();
                currentView.setMultipleImageViewerCallback(new MultipleImageViewerFragment.MultipleImageViewerCallback() {
                    @Override
                    public void onBackPressed() {
                        // Unlike the chooser, the viewer's callbacks only forward to layerCallback
                        // and run no inherited handling.
                        layerCallback.onCloseMultipleImagePreview();
                    }

                    @Override
                    public void onImageSelect(ArrayList<ImageParams> selectImages) {
                        layerCallback.onMultipleImageChoose(selectImages);
                    }
                });
            } else {
                currentView = (MultipleImageViewerFragment) activity.getSupportFragmentManager().findFragmentByTag("MultipleImageViewerFragment");
            }
            if (currentView == null) {
                return;
            }
            if (isShow) {
                Bundle bundle = currentView.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The list staged by setSharePreviewImages is stored under
                // "ImageViewerActivity.DATA". If nothing was staged, the key holds null.
                bundle.putParcelableArrayList("ImageViewerActivity.DATA", previewImages);
                currentView.setArguments(bundle);
                // Cleared so the next viewer shows only images staged after this point.
                previewImages = null;
            }
            ActivityUtils.showOrHideFragment(activity.getSupportFragmentManager(),
                    currentView,
                    mContainer.getId(),
                    isShow,
                    "MultipleImageViewerFragment");
        });

        // Shows or hides the QR share page. On show it fills its arguments from the view models
        // and the callback.
        meetingViewModel.showQrShareConferenceLiveData().observe(activity, show -> {
            QRCodeShareFragment currentView;
            if (show) {
                currentView = new QRCodeShareFragment();
                currentView.setQRCodeFragmentCallback(new QRCodeShareFragment.QRCodeFragmentCallback() {
                    @Override
                    public void onBackPressed() {
                        // A back press sets the LiveData to false, which runs this observer's hide
                        // branch.
                        meetingViewModel.showQrShareConference(false);
                    }

                    @Override
                    public void requestStorage(FragmentActivity activity, PermissionRequestCallback callback) {
                        layerCallback.onRequestStoragePermission(callback);
                    }

                    @Override
                    public void onBuriedQrPageSaveAlbum() {
                        layerCallback.onBuriedQrPageSaveAlbum();
                    }

                    @Override
                    public void shareImageToWx(FragmentActivity activity, Bitmap bitmap, boolean isPublic) {
                        layerCallback.shareImageToWx(activity, bitmap, isPublic);
                    }

                    @Override
                    public void onBuriedQrPageShareWx() {
                        layerCallback.onBuriedQrPageShareWx();
                    }
                });
            } else {
                currentView = (QRCodeShareFragment) activity.getSupportFragmentManager().findFragmentByTag("QRCodeShareFragment");
            }
            if (currentView == null) {
                return;
            }
            if (show) {
                Bundle bundle = currentView.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // getFullLayerCallback never returns null, so this call works even with no
                // callback set.
                String copyInviteUrl = getFullLayerCallback().getCopyInviteUrl();
                bundle.putString(QRCodeShareFragment.DISPLAY_NAME, meetingViewModel.getConferenceName());
                bundle.putString(QRCodeShareFragment.CONF_NUMBER, meetingViewModel.getConferenceNo());
                // The callback's invite URL wins when present. TextUtils.isEmpty is true for both
                // null and "", and either case falls back to the share URL in inviteConfViewModel.
                bundle.putString(QRCodeShareFragment.SHARE_URL, TextUtils.isEmpty(copyInviteUrl) ? inviteConfViewModel.getShareConfInfo().getShareUrl() : copyInviteUrl);
                // The remaining QR options (resource flag, logo, scan prompt, extra icon, and
                // whether the WeChat share and album buttons show) all come from the callback on
                // each show.
                bundle.putBoolean(QRCodeShareFragment.ENABLE_MEETING_QR_RESOURCE, layerCallback.getEnableMeetingQRResource());
                bundle.putString(QRCodeShareFragment.SHARE_QR_LOGO, layerCallback.getShareQRLogo());
                bundle.putString(QRCodeShareFragment.SHARE_QR_SCAN_PROMPT, layerCallback.getShareQRScanPrompt());
                bundle.putString(QRCodeShareFragment.SHARE_QR_EXT_ICON, layerCallback.getShareQRExtIcon());
                bundle.putBoolean(QRCodeShareFragment.SHOW_WX_SHARE, layerCallback.getShowQRWxShare());
                bundle.putBoolean(QRCodeShareFragment.SHOW_QR_ALBUM, layerCallback.getShowQRAlbum());
                currentView.setArguments(bundle);
            }
            ActivityUtils.showOrHideFragment(activity.getSupportFragmentManager(),
                    currentView,
                    mContainer.getId(),
                    show,
                    "QRCodeShareFragment");
        });

        // The invitation is a DialogFragment shown on its own window, not placed in the container,
        // and it is tracked only by its tag.
        meetingViewModel.callInvitationPreviewLiveData().observe(activity, isShow -> {
            if (isShow) {
                InvitationCallFragment dialog = new InvitationCallFragment();

                // The style must be set before show, because the dialog reads it when it builds
                // its window.
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.XYMeetingInviteCallDialogStyle);
                dialog.show(activity.getSupportFragmentManager(), "InvitationCallView");
            } else {
                InvitationCallFragment dialog = (InvitationCallFragment) activity.getSupportFragmentManager().findFragmentByTag("InvitationCallView");
                if (dialog != null) {
                    // dismissAllowingStateLoss does not throw if the activity state has already
                    // been saved.
                    dialog.dismissAllowingStateLoss();
                }
            }
        });

        // Visibility follows the LiveData directly, since the view stays attached to the
        // container.
        meetingViewModel.callRequestSpeakPreviewLiveData().observe(activity, isShow -> requestSpeakView.setVisible(isShow));
    }

    @Override
    public void setFullLayerCallback(FullLayerCallback callback) {
        this.layerCallback = callback;
    }

    @Override
    public FullLayerCallback getFullLayerCallback() {
        // Never returns null: without a callback it returns the shared EmptyFullLayerCallback
        // instance.
        return layerCallback != null ? layerCallback : EmptyFullLayerCallback.getInstance();
    }

    @Override
    public void setRequestSpeakList(List<Information> informationList) {
        // Needs addFullLayer to have run first, because it creates requestSpeakView. The first
        // argument is always true.
        requestSpeakView.layoutByOrientation(true, informationList);
    }

    @Override
    public void setSharePreviewImages(ArrayList<ContentImageParams> images) {
        // The list is held until the next viewer show event and then released.
        this.previewImages = images;
    }

    @Override
    public void setFeedbackScreenShotImgPath(String filePath) {
        // The path is held until the next feedback or report show event and then released.
        this.feedbackImgPath = filePath;
    }

    @Override
    public void updateSettingPage() {
        // Refreshes only a settings page that is currently added. When the page is closed this
        // does nothing.
        CallSettingFragment callSettingFragment = (CallSettingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CallSettingFragment");
        if (callSettingFragment != null && callSettingFragment.isAdded()) {
            callSettingFragment.updateConfigView();
        }
    }

    @Override
    public void onCallHostPreview(FragmentManager manager, int id, boolean show) {
        // Only records the flag on the view model. The manager and id arguments are not used.
        meetingViewModel.setCallHostPreview(show);
    }

    @Override
    public void setAptPrivate5Dot2(boolean aptPrivate5Dot2) {
        // Takes effect on the next feedback event. A page that is already open is not rebuilt.
        this.aptPrivate5Dot2 = aptPrivate5Dot2;
    }

    private void callHostPreview(FragmentManager manager, int id, boolean show) {
        if (show) {
            // On show, an existing tagged fragment is reused if there is one; otherwise a new one
            // is built and cached.
            Fragment fragment = manager.findFragmentByTag("CallHostFragment");
            callHostFragment = fragment == null ? new CallHostFragment() : (CallHostFragment) fragment;
        }
        // A hide that arrives before any show finds no cached fragment and does nothing.
        if (callHostFragment == null) {
            return;
        }
        // This uses setShowOrHideFragment, not the showOrHideFragment used by the other layers,
        // and then passes the same flag to the fragment itself.
        ActivityUtils.setShowOrHideFragment(manager, callHostFragment, id, show, "CallHostFragment");
        callHostFragment.setShowCallHostPage(show);
    }
}
