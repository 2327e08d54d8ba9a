/*
 * Builds the base for fragments that get a ViewModel, inflate a layout and listen to RTC engine
 * and Messenger events. onCreateView creates the logger, inflates the view through the
 * data-binding hook or the plain layout, resolves an activity-scoped ViewModel and registers the
 * engine callback. onViewCreated then runs the subclass setup hooks and creates a Messenger whose
 * handler turns message codes into hook calls. onDestroyView and onDestroy undo the Messenger and
 * callback registrations, and the progress dialog helpers add and remove one tagged child
 * fragment.
 */
package com.jalrovik.base.xyapp.mvvm;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.ProgressDialog;
import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.xyapp.data.Msg;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MessageNewsInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * VM is read back by reflection from the generic superclass, so a subclass must extend this class
 * directly with a concrete ViewModel class as its type argument.
 */
public abstract class BaseMvvmFragment<VM extends ViewModel> extends Fragment {
    /**
     * Assigned only in onCreateView, so showProgressDialog and hideProgressDialog must not run
     * before the view is created.
     */
    public Logger logger;

    protected VM viewModel;

    /**
     * The same instance made in onViewCreated is later handed to onUnRegisterMessager, so a
     * subclass can unregister exactly what it registered.
     */
    private Messenger mMessenger = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created first because later steps and subclass hooks may log through it.
        logger = Logger.getLogger(getClass().getSimpleName());

        // The data-binding hook gets the first chance to build the view; its default returns null,
        // which falls through to plain inflation below.
        View view = dataBindingContentView(inflater, container, getLayoutId());

        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
        }

        // The factory is chosen by the name of the ViewModel class's direct superclass: a name
        // containing "BaseAndroidViewModel" needs the Application-aware factory, and anything else
        // is built through its no-argument constructor.
        if (getViewModelClass().getSuperclass().getName().contains("BaseAndroidViewModel")) {
            ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication());
            // Scoping to the activity means fragments of the same activity asking for the same VM
            // class share one instance.
            viewModel = new ViewModelProvider(requireActivity(), factory).get(getViewModelClass());
        } else {
            ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
            viewModel = new ViewModelProvider(requireActivity(), factory).get(getViewModelClass());
        }

        // Registered on every view creation and removed in onDestroyView.
        XYRTCEngineEx.getInstance().addCallback(appCallBack);

        // Runs after viewModel is assigned so that a binding can reference it.
        bindLayoutView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hooks run in a fixed order: views first, then data, then event wiring, then UI
        // configuration, so each step can rely on the previous one.
        initView(view);
        initData();
        businessEvent();
        loadUiConfigResource();

        mMessenger = getMessenger();
        // The subclass receives the Messenger only after all setup hooks have run.
        onRegisterMessager(mMessenger);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        onActivityResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XYRTCEngineEx.getInstance().removeCallback(appCallBack);
    }

    /**
     * Takes the first type argument of the generic superclass; a raw or indirect subclass makes
     * the ParameterizedType cast throw ClassCastException.
     */
    public Class<VM> getViewModelClass() {
        Type type = getClass().getGenericSuperclass();
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        return (Class) argument;
    }

    /**
     * 显示 loading 弹窗 start
     */
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(String msg, boolean isCancel) {
        logger.info("showProgressDialog, msg : " + msg);
        try {
            // Removing any earlier dialog first keeps at most one fragment under the shared tag.
            hideProgressDialog();

            ProgressDialog progressDialog = new ProgressDialog.Builder()
                    .setHintText(msg)
                    .setForbidScreenShot(forbidScreenShot())
                    .setCancelable(isCancel)
                    .build();
            FragmentManager fragmentManager = getChildFragmentManager();
            // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
            // after the state has been saved.
            fragmentManager.beginTransaction().add(progressDialog, "ProgressDialogBA").commitAllowingStateLoss();
            // Runs the add at once so that a following hideProgressDialog can already find the
            // dialog by its tag.
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.WARNING, "showProgressDialog has Error Msg : " + e.getMessage());
        }
    }

    public void hideProgressDialog() {
        logger.info("hideProgressDialog. ");
        // Nothing is touched once the host activity is gone or destroyed.
        if (getActivity() == null || getActivity().isDestroyed()) {
            logger.info("getActivity is null or destroyed");
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragement = fragmentManager.findFragmentByTag("ProgressDialogBA");
        // Returns quietly when no dialog was shown, it is not added yet, or the activity is
        // finishing.
        if (null == fragement || !fragement.isAdded() || getActivity().isFinishing()) {
            return;
        }

        try {
            fragmentManager.beginTransaction().remove(fragement).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.WARNING, "hideProgressDialog has Error Msg : " + e.getMessage());
        }
    }

    /**
     * 显示 loading 弹窗 end
     */


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with onRegisterMessager and passes the same Messenger instance.
        onUnRegisterMessager(mMessenger);
        XYRTCEngineEx.getInstance().removeCallback(appCallBack);
    }

    protected void onRegisterMessager(Messenger messenger) {

    }

    protected void onUnRegisterMessager(Messenger messenger) {

    }

    protected Messenger getMessenger() {
        // Each call returns a new Messenger, so a subclass override decides what
        // onRegisterMessager receives.
        return new Messenger(new MessageHandler(this));
    }

    /**
     * 强制关闭ScreenShot
     */
    protected boolean forbidScreenShot() {
        // Passed to the progress dialog builder whenever a dialog is shown; subclasses return true
        // to set that flag.
        return false;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void businessEvent() {
    }

    protected View dataBindingContentView(LayoutInflater inflater, ViewGroup container, int resId) {
        // Returning a non-null view replaces the default layout inflation in onCreateView.
        return null;
    }

    protected void bindLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    protected abstract void initData();

    protected abstract void initView(View view);

    protected void addUserToEnterprise() {

    }

    protected void deleteUserFromEnterprise() {

    }

    protected void onUpdateUserInfo(BaseMvvmFragment activity) {
    }

    protected void loadUiConfigResource() {
    }

    protected void onAggregaionClientInfo(boolean isForce) {
    }

    protected void onRankPariseNewsMessage(MessageNewsInfo model) {

    }

    protected void onActivityResume() {
    }

    protected void onMessage(Message message) {
    }

    protected void onRefreshTokenSuccess(Fragment activity, TokenInfo tokenInfo) {

    }

    protected void onMeetingStateChanged(Fragment activity, MeetingStateInfo meetingState) {

    }

    private XYRTCEngineEx.Callback appCallBack = new XYRTCEngineEx.Callback() {
        @Override
        public void onRefreshTokenSuccess(TokenInfo tokenInfo) {
            super.onRefreshTokenSuccess(tokenInfo);
            BaseMvvmFragment.this.onRefreshTokenSuccess(BaseMvvmFragment.this, tokenInfo);
        }

        @Override
        public void onMeetingStateChanged(MeetingStateInfo meetingStateInfo) {
            super.onMeetingStateChanged(meetingStateInfo);
            BaseMvvmFragment.this.onMeetingStateChanged(BaseMvvmFragment.this, meetingStateInfo);
        }
    };

    /**
     * Routes incoming Messenger messages to the fragment's hook methods.
     */
    private static final class MessageHandler extends SafeHandler<BaseMvvmFragment> {
        private MessageHandler(BaseMvvmFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(BaseMvvmFragment fragment, Message msg) {
            // Each code, or group of codes, maps to one hook; unlisted codes reach only onMessage.
            switch (msg.what) {
                case Msg.Business.BS_DELETE_ENTERPRIS:
                    fragment.deleteUserFromEnterprise();
                    break;
                case Msg.Business.BS_ADD_ENTERPRISE:
                    fragment.addUserToEnterprise();
                    break;
                case Msg.Business.BS_CONTACT_UPDATED:
                case Msg.Business.BS_CHANGE_DISPLAY_NAME_RESPONSE:
                case Msg.Business.BS_UPLOAD_PROFILE_PICTURE_RESPONSE:
                    fragment.onUpdateUserInfo(fragment);
                    break;
                case Msg.Business.BS_GET_CLIENT_UI_CONFIG:
                case Msg.Business.BS_SUPPORT_EMOJI:
                case Msg.Business.BS_UPDATE_ABILITY:
                    fragment.loadUiConfigResource();
                    break;
                case Msg.Business.BS_AGGREGATION_CLIENT_DATA:
                    fragment.onAggregaionClientInfo(true);
                    break;
                case Msg.Business.BS_RANK_PARISE_NEWS_MESSAGE:
                    fragment.onRankPariseNewsMessage((MessageNewsInfo) msg.obj);
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                // A copy is passed because the Looper recycles the original Message after
                // handleMessage returns.
                fragment.onMessage(Message.obtain(msg));
            }
        }
    }
}
