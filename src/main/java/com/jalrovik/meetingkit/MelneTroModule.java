/*
 * Connects a sign-in, questionnaire and voting engine to the meeting activity. The constructor
 * gets the engine from MelneTroFactory and registers an XyMelneTroCallback. Through that
 * callback, the engine reads and writes per-user web cache data, calls the sign API and gets
 * gateway parameters from the RTC engine. It also has the activity lock or unlock orientation and
 * close other panels when a vote opens. The public methods pass meeting events, such as question,
 * sign-in, public-answer and token refresh, and UI commands to the engine. The owner must be an
 * JalrovikMeetingActivity.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.melnetro.api.MelneTroCallback;
import com.melnetro.api.MelneTroEngine;
import com.melnetro.api.MelneTroFactory;
import com.melnetro.bean.VoteEntity;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowExManager;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.meeting.TokenInfo;

import java.util.logging.Logger;

public class MelneTroModule {

    private JalrovikMeetingActivity activity;

    private CallMeetingViewModel callMeetingViewModel;

    private MelneTroEngine melneTroEngine;

    private static final String LOGGER_NAME = "MelneTroModule";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private MeetingPreference meetingPreference;

    private MeetingKitEngine meetingKitEngine;

    public MelneTroModule(LifecycleOwner owner) {

        // The cast throws ClassCastException for any other LifecycleOwner. The same owner is later
        // used as the Context for the factory and as the lifecycle owner for registration.
        activity = (JalrovikMeetingActivity) owner;
        callMeetingViewModel = activity.getViewModelProvider().get(CallMeetingViewModel.class);

        this.meetingKitEngine = new MeetingFactory().get(activity);
        // Keyed by the user id's decimal text, so cached web data is kept separately for each
        // signed-in user.
        this.meetingPreference = new MeetingPreference(activity, String.valueOf(meetingKitEngine.getMeetingCallback().getUserInfo().userId));

        this.melneTroEngine = new MelneTroFactory().get((Context) owner);

        // The callback is registered against the owner's lifecycle, so the engine can tie delivery
        // to the activity's lifecycle.
        registerMelneTroCallback(owner,new XyMelneTroCallback());
    }

    /**
     * 注册签到答题回调
     */
    private void registerMelneTroCallback(LifecycleOwner owner,MelneTroCallback callback) {

        this.melneTroEngine.registerMelneTroCallback(owner,callback);

    }

    class XyMelneTroCallback implements MelneTroCallback {


        @Override
        public void backToMeetingActivity(){
            // Does nothing until the activity has a meeting repository.
            if (activity.getMeetingRepository() == null) {
                return;
            }

            // Returns to the meeting only when the float window is showing and the view model
            // marks the meeting as backstage; in every other case the request is ignored.
            if (FloatWindowExManager.getInstance().isFloatWindowShowing() && callMeetingViewModel.isBackstage()){
                FloatWindowExManager.getInstance().backToMeeting(activity);
            }
        }

        @Override
        public String getCacheData(String url) {

            // Cache entries are keyed by URL within this user's preferences, and setCacheData
            // writes the entry this method reads.
            return meetingPreference.getWebCacheData(url);
        }

        @Override
        public void setCacheData(String url, String data) {
            meetingPreference.setWebCacheData(url, data);
        }

        @Override
        public boolean forbidScreenShot() {
            return activity.forbidScreenShot();
        }

        @Override
        public void requestSignApi(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url, ApiCallback apiCallback) {
            // All eight request arguments go to the API repository unchanged. The lambda returns
            // null because the repository's callback needs a return value, and every result is
            // passed to onSuccess.
            activity.mApiRepository.requestSignApi(questionnaireId, deviceId, deviceType, sourceId, sourceType, sourceName, url, ret -> {
                apiCallback.onSuccess(ret);
                return null;
            });
        }


        @Override
        public String getApiGatewayParams(boolean isXyformCmmc) {
            // True selects the V2 gateway parameters; false selects the default ones.
            if (isXyformCmmc){
                return XYRTCEngineEx.getInstance().getApiGatewayParamsV2();

            }else {
                return XYRTCEngineEx.getInstance().getApiGatewayParams();

            }
        }

        /**
         * 显示问卷调查和评价界面
         */
        @Override
        public void showVoteStateFromLable(boolean isClose, String processType) {
            // Orientation is locked only when the view is opening and processType is exactly
            // "EVALUATION". Closing, or any other type, leaves orientation as it is here.
            if (!isClose && "EVALUATION".equals(processType)){
                activity.disableOrientation();
            }
        }

        /**
         * Show voting view window
         */
        @Override
        public void showVoteView(VoteEntity mVoteEntity) {
            // Applies the same EVALUATION lock as showVoteStateFromLable. A null entity skips the
            // lock, but the panels below are still closed.
            if (mVoteEntity != null && "EVALUATION".equals(mVoteEntity.getProcessType())){
                activity.disableOrientation();
            }

            // 投票前关闭除通话界面外的其他界面
            if (callMeetingViewModel.isVirtualAndBeautyEffectPreview()) callMeetingViewModel.setVirtualAndBeautyEffectPreview(false);
            // Each flag is cleared only when it is currently set, so panels that are already
            // closed get no write.
            if (callMeetingViewModel.isDarkSceneEffectPreview())        callMeetingViewModel.setDarkSceneEffectPreview(false);
            if (callMeetingViewModel.isVideoPreviewDialog())            callMeetingViewModel.setVideoPreviewDialog(false);
            if (callMeetingViewModel.isVideoNoiseReduction())           callMeetingViewModel.setVideoNoiseReduction(false);
            if (callMeetingViewModel.isCallSettingPreview())      callMeetingViewModel.setCallSettingPreview(false);

            // Network test, feedback and report panels are handled with the same check-then-clear
            // pattern before the vote shows.
            if (callMeetingViewModel.isShowNetworkTest()){
                callMeetingViewModel.setShowNetworkTest(false);
            }
            if (callMeetingViewModel.isShowFeedback()){
                callMeetingViewModel.setShowFeedback(false);
            }
            if (callMeetingViewModel.isShowReport()){
                callMeetingViewModel.setShowReport(false);
            }
        }

        @Override
        public void closeVoteView(String processType) {
            // Unlocks orientation for any processType, which undoes the EVALUATION lock set when
            // the vote view opened.
            activity.enableOrientation();

        }

        @Override
        public long getUserId() {
            // The same user id that the preferences are keyed on.
            return meetingKitEngine.getMeetingCallback().getUserInfo().userId;
        }

        @Override
        public void onBuriedVoteStart(int type) {
            // The type is passed straight to the meeting callback.
            meetingKitEngine.getMeetingCallback().onBuriedVoteStart(type);

        }
    }

    /**
     * 问卷调查 开始问题
     */
    public void onQuestionStart(QuestionResponse questionResponse) {
        // The question response is handed to the engine unchanged; onQuestionStop below does the
        // same for the end.
        melneTroEngine.onQuestionStart(questionResponse);
    }

    /**
     * 问卷调查 结束问题
     */
    public void onQuestionStop(QuestionResponse questionResponse) {
        melneTroEngine.onQuestionStop(questionResponse);
    }

    /**
     * 签到开始
     */
    public void onSignInStart(SignResponse signResponse) {
        // Sign-in start and stop events pass through unchanged for the engine to act on.
        melneTroEngine.onSignInStart(signResponse);
    }

    /**
     * 签到结束
     */
    public void onSignInStop(SignResponse signResponse) {
        melneTroEngine.onSignInStop(signResponse);
    }

    /***
     * 刷新Token
     */
    public void setRefreshTokenSuccess(TokenInfo tokenInfo){
        // Delivers the refreshed token to the engine, which holds the new value from then on.
        melneTroEngine.setRefreshTokenSuccess(tokenInfo);
    }

    public void closeDialog(){
        melneTroEngine.closeDialog();
    }

    public void resetVoteState(){
        melneTroEngine.resetVoteState();
    }

    /**
     *  判断签到以及问答栏是否显示
     */
    public boolean melneTroBarVisible() {
        return melneTroEngine.melneTroBarVisible();
    }

    /**
     * 添加签到答题栏
     */
    public void addMelneTroBar(FragmentActivity mActivity,ViewGroup mContainer) {
        // The engine adds its bar views into mContainer; addConfAnswerView does the same for the
        // answer view.
        melneTroEngine.addMelneTroBar(mActivity,mContainer);
    }

    /**
     * 显示或者隐藏会议签到/问卷调查
     */
    public void setMelneTroBarVisible(boolean isVisible)  {
        melneTroEngine.setMelneTroBarVisible(isVisible);

    }

    /**
     * 会控签到、问卷调查、评价界面显示状态变化
     */
    public void setConfAnswerViewVisible(boolean clean, boolean isVisible)  {
        // Both flags are forwarded as given; the engine decides what clean does.
        melneTroEngine.setConfAnswerViewVisible(clean,isVisible);

    }

    public void addConfAnswerView(FragmentActivity mActivity,ViewGroup mContainer)  {
        melneTroEngine.addConfAnswerView(mActivity,mContainer);

    }

    /**
     * 关闭签到投票界面
     */
    public void setCloseVoteView() {
        melneTroEngine.setCloseVoteView();
    }

    /***
     * 会中公布答案
     */
    public void onPublicAnswer(PublicAnswer publicAnswer){
        // The published answer goes to the engine unchanged, and onAnswerResultShowClose reports
        // when its result display closes.
        melneTroEngine.onPublicAnswer(publicAnswer);
    }

    public void onAnswerResultShowClose() {
        melneTroEngine.onAnswerResultShowClose();
    }

}
