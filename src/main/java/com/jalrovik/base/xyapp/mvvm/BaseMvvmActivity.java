/*
 * Base activity that connects a screen to shared app services. During onActivityCreate it resolves
 * a ViewModel class from its own generic argument, sets the layout, creates the ViewModel, and
 * then calls subclass hooks in a fixed order. It also registers an XYRTCEngineEx callback, a
 * broadcast receiver for upgrade and logout broadcasts, a screenshot subscription and a Messenger
 * whose handler routes message codes. Each engine event or broadcast ends in an empty protected
 * hook, so subclasses override only the events they need. onActivityDestroy removes the engine
 * callback and the receiver and passes the Messenger to the unregister hook.
 */
package com.jalrovik.base.xyapp.mvvm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.ProgressDialog;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.xyapp.component.XyBaseWrapActivity;
import com.jalrovik.base.xyapp.data.Msg;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.base.xyapp.manager.ScreenShotListenManager;
import com.jalrovik.base.xyapp.view.FeedbackDialog;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.h5page.H5PageInfo;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.MeetingReminder;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MessageNewsInfo;
import io.jalrovik.rtc.model.meeting.ScheduleMeetingDelete;
import io.jalrovik.rtc.model.meeting.ScheduledMeeting;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 谨慎在此处添加代码
 * <p>
 * 这是一个配合{@link BaseAndroidViewModel}
 * 以及{@link BaseRepository} 泛型参数，一起使用的 类
 * 只需要将对应的Model直接赋值给 泛型参数VM {@link BaseMvvmActivity#getViewModelClass()}
 */

public abstract class BaseMvvmActivity<VM extends ViewModel> extends XyBaseWrapActivity {

    /**
     * Stays null when no concrete generic argument can be resolved, when it is ViewModel itself,
     * or when its superclass is null.
     */
    protected VM viewModel;

    /**
     * Read only once in onActivityCreate. A subclass must set it before that runs, for example in
     * a field initializer, to keep its own orientation setting.
     */
    protected boolean interceptRequestOrientation = false;

    /**
     * This class only reads the two counters and the limit flag below. When mLimitUpgradeShows is
     * true, an upgrade broadcast is forwarded only while its counter is still 0 or less.
     */
    public int mDownloadDialogShowedTimes = 0;
    public int mInstallDialogShowedTimes = 0;
    public boolean mLimitUpgradeShows = false;

    private FeedbackDialog feedbackDialog;

    /**
     * Assigned in onActivityCreate. showProgressDialog and hideProgressDialog log through it, so
     * they depend on that method having run.
     */
    public Logger logger;
    private AppUpgradeReceiver upgradeReceiver;
    /**
     * The same instance goes to onRegisterMessager at create and to onUnRegisterMessager at
     * destroy, so a subclass can match the two calls.
     */
    private Messenger mMessenger = null;

    /**
     * Returning 0 skips setContentView entirely.
     */
    protected abstract int getLayoutId();

    protected abstract void initData();

    protected void initViewModel() {

    }

    /**
     * Return true when the subclass has already set the content view itself (for example through
     * data binding); false makes the base call setContentView.
     */
    protected boolean dataBindingContentView(int layoutId) {
        return false;
    }

    protected Class<VM> getViewModelClass() {


        // Only the direct superclass is examined. For class A extends BaseMvvmActivity<MyVm>, this
        // is BaseMvvmActivity<MyVm>. A subclass of A has plain A as its superclass, which is not
        // parameterized, so the result is null.
        Type sType = getClass().getGenericSuperclass();
        // 确定父类带有泛型参数
        if (!(sType instanceof ParameterizedType)) {
            return null;
        }

        // 通过反射获取（得到泛型参数的变量）
        Type[] argumentsType = ((ParameterizedType) sType).getActualTypeArguments();
        {
            // An empty argument list falls through to the final null.
            if (argumentsType.length > 0) {
                // 假设需要传入的参数在第一个

                Type firstType = argumentsType[0];

                // Plain argument such as MyVm: the Class object itself is returned.
                if (firstType instanceof Class) {
                    return (Class<VM>) firstType;
                }


                // Parameterized argument such as SomeVm<Repo>: its raw class SomeVm is returned. A
                // type variable matches neither branch and yields null.
                if (firstType instanceof ParameterizedType) {
                    Type rawType = ((ParameterizedType) firstType).getRawType();
                    if (rawType instanceof Class) {
                        return (Class<VM>) rawType;
                    }
                }
            }
        }

        return null; // 若没有传入真实的泛型参数 则返回 null
    }

    /**
     * Return false to ignore screenshots; onScreenShot checks this on each event.
     */
    protected boolean enableScreenShotFastFeedback() {
        return true;
    }

    /**
     * Called by AppUpgradeReceiver. forbidScreenShot is passed so any dialog the subclass shows
     * can apply the same setting.
     */
    protected void onApkUpgradeDownloadBroadCast(FragmentActivity context, Intent intent, boolean forbidScreenShot) {

    }

    protected void onApkUpgradeInstallBroadCast(FragmentActivity context, Intent intent, boolean forbidScreenShot) {

    }

    /**
     * Read afresh each time a progress dialog, feedback dialog or upgrade hook is prepared.
     */
    protected boolean forbidScreenShot() {
        return false;
    }

    /**
     * The empty hooks from here on are invoked from appCallBack, MessageHandler or
     * AppUpgradeReceiver, always with this activity as the context.
     */
    protected void onConfInfoChanged(FragmentActivity context, ConferenceInfo conferenceInfo) {

    }

    protected void onAiCaptionInfo(FragmentActivity context, String result) {

    }

    protected void onRecordingStateChanged(FragmentActivity context, String result) {

    }

    protected void onMeetingStreamChanged(FragmentActivity context, StreamInfo streamInfo) {
    }

    protected void onImageSegProbe(FragmentActivity context, boolean enable) {

    }

    protected void onInvitationMissed(FragmentActivity context, InvitationInfo invitationInfo) {

    }

    public void onRefreshTokenFail(FragmentActivity context, String code, String reason) {

    }

    protected void onAbilityResult(FragmentActivity context, List<Integer> capabilities) {

    }

    protected void onCreateScheduledMeeting(FragmentActivity context, ScheduledMeeting info) {

    }

    protected void onUpdateScheduledMeeting(FragmentActivity context, ScheduledMeeting info) {

    }

    protected void onDeleteScheduledMeeting(FragmentActivity context, ScheduleMeetingDelete info) {

    }

    protected void onRefreshTokenSuccess(FragmentActivity context, TokenInfo tokenInfo) {

    }

    protected void onH5PageDownloadFinish(FragmentActivity context, H5PageInfo pageInfo) {

    }

    protected void onLoginState(FragmentActivity context, String loginState) {

    }

    protected void onScheduledMeetingReminder(FragmentActivity context, MeetingReminder reminder) {

    }

    protected void onSocksProxyValidateCompleted(FragmentActivity context, String reason) {
    }

    protected void onSubmitScreenShotFeedback(FragmentActivity context, String path) {

    }

    protected void onMeetingStateChanged(FragmentActivity context, MeetingStateInfo meetingState) {

    }

    protected void onMessageNewsResponse(FragmentActivity context, MessageNewsInfo messageNewsInfo) {

    }

    /**
     * Invoked by MessageHandler for three message codes.
     */
    protected void onUpdateUserInfo(FragmentActivity context) {

    }

    /**
     * The engine passes an httpCode, but appCallBack does not forward it to this hook.
     */
    protected void onUnauthorized(FragmentActivity context) {

    }


    protected void onMeetingEnableStateChange(FragmentActivity context, ConnectState connectState) {

    }

    protected void onSpeakerDeviceChanged(FragmentActivity context, int device,String name) {

    }

    /**
     * Reached from the engine callback with its http code and from MessageHandler with the text of
     * the string resource whose id is in arg1.
     */
    protected void onKickOut(FragmentActivity context, String httpCode) {

    }

    /**
     * Reached from the logout broadcast; the intent carries a "loginKickOut" text extra when the
     * user was still logged in.
     */
    protected void onLogout(FragmentActivity context, Intent intent) {

    }

    /**
     * Invoked by MessageHandler for three message codes.
     */
    protected void onLoadUiConfigResource(FragmentActivity context) {

    }

    /**
     * Receives a copy of every message, after any code-specific hook has run.
     */
    protected void onMessage(Message msg) {

    }

    protected void onMeetingInvited(FragmentActivity context, InvitationInfo meetingInvitationInfo) {

    }

    /**
     * Shortcut that makes the dialog cancelable.
     */
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    protected void onTokenExpired(FragmentActivity context) {

    }

    /**
     * Called just before onMeetingStateChanged when the meeting state becomes
     * "CALL_STATE_CONNECTED".
     */
    protected void onDismissAnnouncementMessageDialog() {

    }

    public void showProgressDialog(String msg, boolean cancelable) {
       logger.info("showProgressDialog, msg : " + msg);
        FragmentManager fragmentManager;
        try {
            // Removing any earlier dialog first keeps at most one fragment under the tag
            // "ProgressDialogBA".
            hideProgressDialog();
            ProgressDialog progressDialog = new ProgressDialog.Builder()
                    .setHintText(msg)
                    .setForbidScreenShot(forbidScreenShot())
                    .setCancelable(cancelable)
                    .build();

            fragmentManager = getSupportFragmentManager();
            // commitAllowingStateLoss lets this run even after state is saved.
            // executePendingTransactions then applies the add at once, so a following
            // hideProgressDialog can find the fragment by tag.
            fragmentManager.beginTransaction().add(progressDialog, "ProgressDialogBA").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            // Failures are logged and swallowed; the caller gets no signal that the dialog did not
            // appear.
            e.printStackTrace();
           logger.log(Level.WARNING, "showProgressDialog has Error Msg : " + e.getMessage());
        }

    }

    public void hideProgressDialog() {
       logger.info("hideProgressDialog. ");
        FragmentManager fm = this.getSupportFragmentManager();
        final String tag = "ProgressDialogBA";
        // Only an added fragment under the same tag used by showProgressDialog is removed;
        // otherwise this does nothing.
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null && prev.isAdded()) {
            try {
                fm.beginTransaction().remove(prev).commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
               logger.log(Level.WARNING, "hideProgressDialog has Error Msg : " + e.getMessage());
            }
        }
    }

    /**
     * Each override calls the engine's default and then forwards to the matching hook on this
     * activity. The callback is added in onActivityCreate and removed in onActivityDestroy.
     */
    private final XYRTCEngineEx.Callback appCallBack = new XYRTCEngineEx.Callback() {

        @Override
        public void onMeetingEnableStateChange(ConnectState connectState) {
            super.onMeetingEnableStateChange(connectState);
            BaseMvvmActivity.this.onMeetingEnableStateChange(BaseMvvmActivity.this, connectState);
        }

        @Override
        public void onScheduledMeetingReminder(MeetingReminder reminder) {
            super.onScheduledMeetingReminder(reminder);
            BaseMvvmActivity.this.onScheduledMeetingReminder(BaseMvvmActivity.this, reminder);
        }

        @Override
        public void onMeetingInvited(InvitationInfo meetingInvitationInfo) {
            super.onMeetingInvited(meetingInvitationInfo);
            BaseMvvmActivity.this.onMeetingInvited(BaseMvvmActivity.this, meetingInvitationInfo);
        }

        @Override
        public void onRefreshTokenFail(String code, String reason) {
            super.onRefreshTokenFail(code, reason);
            BaseMvvmActivity.this.onRefreshTokenFail(BaseMvvmActivity.this, code, reason);
        }

        @Override
        public void onTokenExpired() {
            super.onTokenExpired();
            BaseMvvmActivity.this.onTokenExpired(BaseMvvmActivity.this);
        }

        @Override
        public void onKickOut(String httpCode) {
            super.onKickOut(httpCode);
            BaseMvvmActivity.this.onKickOut(BaseMvvmActivity.this, httpCode);
        }

        @Override
        public void onUnauthorized(String httpCode) {
            // The httpCode goes only to super; the activity hook takes the context alone.
            super.onUnauthorized(httpCode);
            BaseMvvmActivity.this.onUnauthorized(BaseMvvmActivity.this);
        }

        @Override
        public void onMessageNewsResponse(MessageNewsInfo messageNewsInfo) {
            super.onMessageNewsResponse(messageNewsInfo);
            BaseMvvmActivity.this.onMessageNewsResponse(BaseMvvmActivity.this, messageNewsInfo);
        }

        @Override
        public void onMeetingStateChanged(MeetingStateInfo meetingState) {
            super.onMeetingStateChanged(meetingState);
            // On the transition to connected, the announcement dialog hook runs before the general
            // state hook.
            if ("CALL_STATE_CONNECTED".equals(meetingState.meetingState)) {
                BaseMvvmActivity.this.onDismissAnnouncementMessageDialog();
            }
            BaseMvvmActivity.this.onMeetingStateChanged(BaseMvvmActivity.this, meetingState);
        }

        @Override
        public void onSocksProxyValidateCompleted(String reason) {
            super.onSocksProxyValidateCompleted(reason);
            BaseMvvmActivity.this.onSocksProxyValidateCompleted(BaseMvvmActivity.this, reason);
        }

        @Override
        public void onLoginState(String loginState) {
            super.onLoginState(loginState);
            BaseMvvmActivity.this.onLoginState(BaseMvvmActivity.this, loginState);
        }

        @Override
        public void onCreateScheduledMeeting(ScheduledMeeting scheduledMeeting) {
            super.onCreateScheduledMeeting(scheduledMeeting);
            BaseMvvmActivity.this.onCreateScheduledMeeting(BaseMvvmActivity.this, scheduledMeeting);
        }

        @Override
        public void onUpdateScheduledMeeting(ScheduledMeeting scheduledMeeting) {
            super.onUpdateScheduledMeeting(scheduledMeeting);
            BaseMvvmActivity.this.onUpdateScheduledMeeting(BaseMvvmActivity.this, scheduledMeeting);
        }

        @Override
        public void onDeleteScheduledMeeting(ScheduleMeetingDelete scheduleMeetingDelete) {
            super.onDeleteScheduledMeeting(scheduleMeetingDelete);
            BaseMvvmActivity.this.onDeleteScheduledMeeting(BaseMvvmActivity.this, scheduleMeetingDelete);
        }

        @Override
        public void onRefreshTokenSuccess(TokenInfo tokenInfo) {
            super.onRefreshTokenSuccess(tokenInfo);
            BaseMvvmActivity.this.onRefreshTokenSuccess(BaseMvvmActivity.this, tokenInfo);
        }

        @Override
        public void onH5PageDownloadFinish(H5PageInfo pageInfo) {
            super.onH5PageDownloadFinish(pageInfo);
            BaseMvvmActivity.this.onH5PageDownloadFinish(BaseMvvmActivity.this, pageInfo);
        }

        @Override
        public void onAbilityResult(List<Integer> capabilities) {
            super.onAbilityResult(capabilities);
            BaseMvvmActivity.this.onAbilityResult(BaseMvvmActivity.this, capabilities);
        }

        @Override
        public void onInvitationMissed(InvitationInfo invitationInfo) {
            super.onInvitationMissed(invitationInfo);
            BaseMvvmActivity.this.onInvitationMissed(BaseMvvmActivity.this, invitationInfo);

        }

        @Override
        public void onImageSegProbe(boolean enable) {
            super.onImageSegProbe(enable);
            BaseMvvmActivity.this.onImageSegProbe(BaseMvvmActivity.this, enable);
        }

        @Override
        public void onSpeakerDeviceChanged(int speakerType,String devicetName) {
            super.onSpeakerDeviceChanged(speakerType,devicetName);
            BaseMvvmActivity.this.onSpeakerDeviceChanged(BaseMvvmActivity.this, speakerType,devicetName);
        }

        @Override
        public void onAiCaptionInfo(String result) {
            super.onAiCaptionInfo(result);
            BaseMvvmActivity.this.onAiCaptionInfo(BaseMvvmActivity.this, result);
        }

        @Override
        public void onRecordingStateChanged(String result) {
            super.onRecordingStateChanged(result);
            BaseMvvmActivity.this.onRecordingStateChanged(BaseMvvmActivity.this, result);
        }
        @Override
        public void onMeetingStreamChanged(StreamInfo streamInfo) {
            super.onMeetingStreamChanged(streamInfo);
            BaseMvvmActivity.this.onMeetingStreamChanged(BaseMvvmActivity.this, streamInfo);
        }
        @Override
        public void onConfInfoChanged(ConferenceInfo conferenceInfo) {
            super.onConfInfoChanged(conferenceInfo);
            BaseMvvmActivity.this.onConfInfoChanged(BaseMvvmActivity.this, conferenceInfo);
        }
    };

    /**
     * Runs after the content view and viewModel are set, so both can be used here.
     */
    protected void bindLayoutView(Bundle savedInstanceState) {
    }

    protected void businessEvent() {

    }

    public void beginLoadResource() {

    }


    /**
     * Order matters: orientation, content view, viewModel, engine callback, then bindLayoutView,
     * beginLoadResource, initViewModel, initData and businessEvent, then the receiver, the
     * screenshot subscription and the Messenger. Hooks can rely on viewModel and the layout, but
     * not on the receiver or Messenger.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        logger = Logger.getLogger(this.getClass().getSimpleName());

        try {
            if (!interceptRequestOrientation) {
                // Tablets follow the user's rotation and phones stay portrait. Exceptions from
                // setting the orientation are printed and do not stop creation.
                if (DeviceUtis.isTabletDevice(this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int layoutId = getLayoutId();
        if (layoutId != 0) {
            if (!dataBindingContentView(layoutId)) {
                // getLayoutId is called a second time here, so it should return the same value on
                // each call.
                setContentView(getLayoutId());
            }
        }

        Class<VM> viewModelClass = getViewModelClass();
        // ViewModel itself is abstract and cannot be built by a provider, so it is skipped.
        if (null != viewModelClass && !viewModelClass.equals(ViewModel.class)) {
            Class<?> superclass = viewModelClass.getSuperclass();
            if (null != superclass) {
                // This is a substring match on the superclass's full name. A class whose direct
                // parent is BaseAndroidViewModel gets AndroidViewModelFactory with the
                // Application, which supplies the (Application) constructor. Any other class,
                // including a deeper subclass of BaseAndroidViewModel, uses the provider's default
                // factory.
                if (superclass.getName().contains("BaseAndroidViewModel")) {
                    viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(getViewModelClass());
                } else {
                    viewModel = new ViewModelProvider(this).get(getViewModelClass());
                }
                logger.info("init viewModel success " + viewModelClass.getSimpleName());
            }
        }

        // Added before the subclass hooks run, so engine events that arrive during initialization
        // already reach the hooks.
        XYRTCEngineEx.getInstance().addCallback(appCallBack);
        //初始化布局
        bindLayoutView(savedInstanceState);
        //开始加载资源
        beginLoadResource();
        //初始化 viewModel
        initViewModel();

        initData();
        businessEvent();


        {
            // A new receiver is registered on every create and paired with unregister in
            // onActivityDestroy.
            upgradeReceiver = new AppUpgradeReceiver();
            upgradeReceiver.register();
        }

        {
            // Each screenshot path is handed to onScreenShot.
            ScreenShotListenManager.get().subscribe(this, this::onScreenShot);
        }

        // Subclasses may override getMessenger; whatever it returns is the instance given to both
        // register hooks.
        mMessenger = getMessenger();
        onRegisterMessager(mMessenger);

    }

    /**
     * Wraps a new MessageHandler bound to this activity.
     */
    protected Messenger getMessenger() {
        return new Messenger(new MessageHandler(this));
    }

    protected void onRegisterMessager(Messenger messenger) {

    }

    protected void onUnRegisterMessager(Messenger messenger) {

    }

    /**
     * True in STARTED or RESUMED, false before onStart or after onStop.
     */
    public boolean isActive() {
        return this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    protected void onScreenShot(String path) {

        if (!enableScreenShotFastFeedback()) {
            return;
        }

        // If a feedback dialog is already showing, only its image is swapped, so repeated
        // screenshots do not stack dialogs.
        if (feedbackDialog != null && feedbackDialog.isAdded() && feedbackDialog.isVisible()) {
            feedbackDialog.setImagePath(path);
        } else {
            feedbackDialog = new FeedbackDialog();
            feedbackDialog.setImagePath(path);
            feedbackDialog.setForbidScreenShot(forbidScreenShot());
            // The submitted path is forwarded to onSubmitScreenShotFeedback with this activity as
            // the context.
            feedbackDialog.setFeedbackCallback(imagePath -> {
                onSubmitScreenShotFeedback(this, imagePath);
            });

            feedbackDialog.show(getSupportFragmentManager(), "feedbackDialog");
        }
    }

    @Override
    protected void onActivityDestroy() {
        // Teardown runs after the base class's own destroy step.
        super.onActivityDestroy();

        {
            upgradeReceiver.unregister();
        }

        XYRTCEngineEx.getInstance().removeCallback(appCallBack);
        onUnRegisterMessager(mMessenger);

    }

    final class AppUpgradeReceiver extends BroadcastReceiver {
        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.jalrovik.app.ACTION_APP_UPGRADE_DOWNLOAD_ALERT_DIALOG");
            intentFilter.addAction("com.jalrovik.app.ACTION_APP_UPGRADE_INSTALL_ALERT_DIALOG");
            intentFilter.addAction("com.valvirex.dragoon.ACTION_INTENT_JalroVik_BROADCAST");
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps'
            // broadcasts are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BaseMvvmActivity.this.registerReceiver(this, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                BaseMvvmActivity.this.registerReceiver(this, intentFilter);
            }
        }

        public void unregister() {
            BaseMvvmActivity.this.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                // Example: with mLimitUpgradeShows true and mDownloadDialogShowedTimes at 1, the
                // broadcast is dropped; at 0 it is forwarded. With the flag false it is always
                // forwarded.
                if ("com.jalrovik.app.ACTION_APP_UPGRADE_DOWNLOAD_ALERT_DIALOG".equals(intent.getAction()) && (!mLimitUpgradeShows || mDownloadDialogShowedTimes <= 0)) {
                    onApkUpgradeDownloadBroadCast(BaseMvvmActivity.this, intent, forbidScreenShot());
                } else if ("com.jalrovik.app.ACTION_APP_UPGRADE_INSTALL_ALERT_DIALOG".equals(intent.getAction()) && (!mLimitUpgradeShows || mInstallDialogShowedTimes <= 0)) {
                    onApkUpgradeInstallBroadCast(BaseMvvmActivity.this, intent, forbidScreenShot());
                } else if ("com.valvirex.dragoon.ACTION_INTENT_JalroVik_BROADCAST".equals(intent.getAction())) {
                    String type = intent.getStringExtra("broadCast_type");
                    if("gateWay_Api_logout ".equals(type)){
                        abortBroadcast();
                        // 仍处于登录状态时，附带被踢出的提示文案
                        if(XYStatefulDataManager.getInstance().isLogin()){
                            intent.putExtra("loginKickOut",BaseMvvmActivity.this.getString(R.string.xy_dialog_kicked_out_security_key_invalid));
                        }
                        onLogout(BaseMvvmActivity.this,intent);
                    }
                }
            }
        }
    }

    /**
     * A static nested class, so the handler reaches the activity only through the ref it receives.
     */
    private static final class MessageHandler extends SafeHandler<BaseMvvmActivity> {

        private MessageHandler(BaseMvvmActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(BaseMvvmActivity ref, Message msg) {
            // Known codes go to a specific hook. Any code, known or not, then reaches onMessage.
            switch (msg.what) {
                case Msg.Push.WS_KICKED_OUT:
                    // arg1 is used as a string resource id, and its text is passed on as the
                    // kick-out code.
                    ref.onKickOut(ref, ref.getString(msg.arg1));
                    break;
                case Msg.Business.BS_CONTACT_UPDATED:
                case Msg.Business.BS_CHANGE_DISPLAY_NAME_RESPONSE:
                case Msg.Business.BS_UPLOAD_PROFILE_PICTURE_RESPONSE:
                    ref.onUpdateUserInfo(ref);
                    break;
                case Msg.Business.BS_GET_CLIENT_UI_CONFIG:
                case Msg.Business.BS_SUPPORT_EMOJI:
                case Msg.Business.BS_UPDATE_ABILITY:
                   ref.onLoadUiConfigResource(ref);
                    break;
            }

            if(ref != null){
                // Message.obtain copies the message, because the original is recycled after
                // dispatch and must not be kept by onMessage.
                ref.onMessage(Message.obtain(msg));
            }
        }
    }

}
