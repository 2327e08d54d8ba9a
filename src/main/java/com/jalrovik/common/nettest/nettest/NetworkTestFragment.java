/*
 * Hosts the network test screen and swaps one child fragment between the pre-test view and the
 * in-test view as a LiveData flag changes. When that flag turns true it starts the engine's
 * network test, and when a diagnose result arrives it sets the flag back to false and opens a
 * result sheet. A site path row opens a picker dialog, and the row is shown only when the engine
 * reports that road selection is on. Each choice in the picker goes to the engine as either a
 * delete call or a config call, and inner callback classes write the engine's replies into the
 * activity-scoped SitePathViewModel. The callback fields and the emitter field are cleared in
 * onDestroyView.
 */
package com.jalrovik.common.nettest.nettest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.data.SitePathItem;
import com.jalrovik.common.nettest.api.NetTestCallback;
import com.jalrovik.common.nettest.api.NetTestFactory;
import com.jalrovik.common.nettest.sitepath.SitePathDialog;
import com.jalrovik.common.nettest.sitepath.SitePathUtils;
import com.jalrovik.common.nettest.sitepath.SitePathViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.callback.ApiResultCallback;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.SitePathInfo;

import vulture.nettool.DiagnoseResult;

public class NetworkTestFragment extends Fragment {
    public static final String TAG = "NetworkTestingActivity";
    private ConstraintLayout cslSitePath;
    private Toolbar netTestToolbar;
    private Button btnTestingAction;
    private TextView tvSitePath;
    private TextView tvSitePathDesc;
    /**
     * The child fragment currently added to fragment_container. The flag observer removes it
     * before adding the replacement, so only one child from this code is in the container at a
     * time; it is null only before the first emission.
     */
    private Fragment showingFragment;

    /**
     * Set in either onAttach overload by a cast, so the host must be a FragmentActivity or the
     * cast throws ClassCastException. It is the owner of the shared ViewModel and the context for
     * dialogs and toasts.
     */
    private FragmentActivity activity;
    private NetworkTestingViewModel testingViewModel;
    private SitePathViewModel sitePathViewModel;
    private NetTestCallback netTestCallback;
    private SitePathApiCallback sitePathCallback;
    /**
     * Emitter of the latest Observable built by the dialog's getSitePaths. SitePathApiCallback
     * pushes into it and completes it, or skips that step when the field is null, as it is after
     * onDestroyView.
     */
    private ObservableEmitter<SitePathInfo> sitePathInfoEmitter;
    private DeleteSitePathApiCallback deleteSitePathCallback;
    private ConfigSitePathCallback configSitePathCallback;
    private SitePathDialog sitePathSingleDialog;
    private NetworkTestingDetailDialog testingDetailDialog;
    private InitSitePathApiCallback initSitePathApiCallback;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The site path ViewModel is scoped to the activity, so its selection is shared with other
        // fragments of that activity and outlives this view. The testing ViewModel below is scoped
        // to this fragment only.
        sitePathViewModel = new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(SitePathViewModel.class);
        testingViewModel = new ViewModelProvider(this).get(NetworkTestingViewModel.class);
        netTestCallback = new NetTestFactory().get(activity).getNetTestCallback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_network_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cslSitePath = view.findViewById(R.id.csl_site_path);
        netTestToolbar = view.findViewById(R.id.net_test_toolbar);
        btnTestingAction = view.findViewById(R.id.btn_testing_action);
        tvSitePath = view.findViewById(R.id.tv_site_path);
        tvSitePathDesc = view.findViewById(R.id.tv_site_path_desc);

        // When road selection is off the row is GONE and takes no layout space, and the picker
        // cannot be opened.
        cslSitePath.setVisibility(
                XYRTCEngineEx.getInstance().isSelectRoad() ? View.VISIBLE : View.GONE);
        // Returning true consumes every touch that reaches the root view, so those touches are not
        // passed on to views drawn beneath this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        netTestToolbar.setNavigationOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                netTestCallback.onBackPressed();
            }
        });
        btnTestingAction.setBackground(
                XYDrawable.getBlueRoundEnableDrawable(getContext(), SizeConvert.dp2px(22.0F)));
        // Works as a toggle. While a test runs, forceStopTesting is set to true first and then the
        // flag is flipped to false. While idle, the flag becomes true, and the observer below then
        // starts the test.
        btnTestingAction.setOnClickListener(v -> {
            if (testingViewModel.isNetworkTesting()) {
                testingViewModel.setForceStopTesting(true);
            }
            testingViewModel.setNetworkTesting(!testingViewModel.isNetworkTesting());
        });

        cslSitePath.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showSitePathDialog();
            }
        });
        // Each new flag value builds a fresh child fragment: true gives NetworkTestingFragment and
        // false gives NetworkTestingPreFragment. commitAllowingStateLoss lets the swap run even
        // after the activity has saved its state, but such a swap is not part of the saved state.
        testingViewModel.getNetworkTestingLiveData()
                .observe(getViewLifecycleOwner(), isNetworkTesting -> {
                    FragmentTransaction beginTransaction =
                            getChildFragmentManager().beginTransaction();
                    Fragment showFragment =
                            isNetworkTesting ? new NetworkTestingFragment() :
                                    new NetworkTestingPreFragment();
                    if (showingFragment == null) {
                        showingFragment = getChildFragmentManager()
                                .findFragmentById(R.id.fragment_container);
                    }
                    if (showingFragment != null) {
                        beginTransaction.remove(showingFragment);
                    }
                    beginTransaction
                            .add(R.id.fragment_container, showFragment)
                            .commitAllowingStateLoss();
                    showingFragment = showFragment;

                    // The site path row and its texts are disabled during a test, so the path
                    // cannot change while it is being measured.
                    cslSitePath.setEnabled(!isNetworkTesting);
                    tvSitePath.setEnabled(!isNetworkTesting);
                    tvSitePathDesc.setEnabled(!isNetworkTesting);

                    btnTestingAction.setText(
                            isNetworkTesting ? R.string.xy_str_network_testing_stop :
                                    R.string.xy_str_network_testing_start);
                    // Only the change to true starts the engine test; a change to false does not
                    // stop it here.
                    if (isNetworkTesting) {
                        XYRTCEngine.getInstance().startNetworkTest();
                    }
                });
        // Whenever the shared selection changes, including changes made elsewhere in the activity,
        // the row shows the path description after a colon prefix.
        sitePathViewModel.getSelectSitePathLiveData()
                .observe(getViewLifecycleOwner(), sitePathItem -> {
                    String sitePathDesc = SitePathUtils.buildSitePathDescInfo(activity, sitePathItem);
                    tvSitePathDesc.setText(":  ".concat(sitePathDesc));
                });

        // A result ends the test. The flag goes false first, which brings back the pre-test view
        // and the start label, and then the detail sheet opens.
        testingViewModel.getDiagnoseResultLiveData()
                .observe(getViewLifecycleOwner(), diagnoseResult -> {
                    testingViewModel.setNetworkTesting(false);
                    showDiagnoseResult(diagnoseResult);
                });
        // Sets the starting state to idle. The observer then adds NetworkTestingPreFragment and
        // the start label, because no child has been added yet.
        testingViewModel.setNetworkTesting(false);

        // Fetches the site paths once per created view. On success the info is stored in
        // SitePathViewModel and the selection is rebuilt from it; on failure a toast shows the
        // message and the selection is rebuilt from null.
        initSitePathApiCallback = new InitSitePathApiCallback();
        XYRTCEngine.getInstance().getSitePaths(initSitePathApiCallback);
    }

    /**
     * 根据链路信息重新设置当前选择的链路，siteInfo可能为null
     */
    public void initLastSelectSitePath(SitePathInfo siteInfo) {
        // Passes null as the second argument and siteInfo as the third. Whatever item
        // SitePathUtils returns becomes the shared selection, and through the observer it
        // refreshes tvSitePathDesc.
        SitePathItem selectSitePath = SitePathUtils.buildSelectSitePath(getContext(), null, siteInfo);
        sitePathViewModel.setSelectSitePath(selectSitePath);
    }

    /**
     * Builds a new dialog on every click. Its getSitePaths returns a cold Observable, so nothing
     * is fetched until someone subscribes. Each subscription overwrites sitePathInfoEmitter and
     * sitePathCallback, so only the latest subscriber gets the reply.
     */
    private void showSitePathDialog() {
        sitePathSingleDialog = new SitePathDialog(activity, R.style.XYBottomSheetTransparentDialog);
        sitePathSingleDialog.setForbidScreenshot(netTestCallback.isForbidScreenShot());
        sitePathSingleDialog.addOnSitePathCallback(new SitePathDialog.OnSitePathCallback() {
            @Override
            public Observable<SitePathInfo> getSitePaths() {

                return Observable.create(emitter -> {
                    sitePathInfoEmitter = emitter;
                    sitePathCallback = new SitePathApiCallback();
                    XYRTCEngine.getInstance().getSitePaths(sitePathCallback);
                });
            }

            @Override
            public void onSitePathSelect(SitePathItem sitePathItem) {
                String sitePathId = sitePathItem.getSitePathId();
                // The id "default" goes to the engine as deleteSitePath, and any other id goes as
                // configSitePath with that id. In both cases the chosen item is cached on the
                // callback and becomes the shared selection only after the engine reports success;
                // on failure a toast shows the message and the selection stays as it was.
                if ("default".equals(sitePathId)) {
                    deleteSitePathCallback = new DeleteSitePathApiCallback();
                    deleteSitePathCallback.setCachedSitePathItem(sitePathItem);
                    XYRTCEngine.getInstance().deleteSitePath(deleteSitePathCallback);
                } else {
                    configSitePathCallback = new ConfigSitePathCallback();
                    configSitePathCallback.setCachedSitePathItem(sitePathItem);
                    XYRTCEngine.getInstance().configSitePath(sitePathId, configSitePathCallback);
                }
            }
        });
        sitePathSingleDialog.show();
    }

    /**
     * Setting these fields to null does not cancel requests already handed to the engine, because
     * those callback instances are still held by the calls. A late SitePathApiCallback reply finds
     * a null emitter and skips emitting.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sitePathInfoEmitter = null;
        sitePathCallback = null;
        deleteSitePathCallback = null;
        configSitePathCallback = null;
        initSitePathApiCallback = null;
    }

    /**
     * Creates a new bottom-sheet dialog for each result and gives it the current shared selection
     * and the result. It is shown in the activity's fragment manager rather than in this
     * fragment's child manager.
     */
    private void showDiagnoseResult(DiagnoseResult diagnoseResult) {
        testingDetailDialog = new NetworkTestingDetailDialog();
        testingDetailDialog.setStyle(DialogFragment.STYLE_NORMAL,
                R.style.XYBottomSheetTransparentDialog);
        testingDetailDialog.setCancelable(true);

        SitePathItem selectSitePath = sitePathViewModel.getSelectSitePath();
        testingDetailDialog.setTestResult(selectSitePath, diagnoseResult);
        testingDetailDialog.show(activity.getSupportFragmentManager(), NetworkTestingDetailDialog.TAG);
    }


    /**
     * Serves fetches started from the picker dialog. On success it emits the info once and
     * completes, and in both outcomes it also rebuilds the shared selection.
     */
    class SitePathApiCallback implements ApiResultCallback<SitePathInfo> {
        @Override
        public void onApiSuccess(SitePathInfo sitePathInfoResponse) {
            if (sitePathInfoEmitter != null) {
                sitePathInfoEmitter.onNext(sitePathInfoResponse);
                sitePathInfoEmitter.onComplete();
            }
            initLastSelectSitePath(sitePathInfoResponse);
        }

        @Override
        public void onApiFail(String code, String message) {
            if (sitePathInfoEmitter != null) {
                sitePathInfoEmitter.onComplete();
            }
            initLastSelectSitePath(null);
        }
    }

    /**
     * Serves the fetch made in onViewCreated. Unlike SitePathApiCallback, on success it also
     * stores the info in SitePathViewModel.
     */
    class InitSitePathApiCallback implements ApiResultCallback<SitePathInfo> {
        @Override
        public void onApiSuccess(SitePathInfo result) {
            sitePathViewModel.setSitePathInfo(result);
            initLastSelectSitePath(result);
        }

        @Override
        public void onApiFail(String code, String message) {
            XYToast.showToast(getContext(), message);

            initLastSelectSitePath(null);
        }
    }

    /**
     * The engine reply carries only an Integer, which is ignored here. The item chosen in the
     * dialog is therefore cached on this callback so it can be applied on success;
     * ConfigSitePathCallback does the same.
     */
    class DeleteSitePathApiCallback implements ApiResultCallback<Integer> {

        private SitePathItem cachedSitePathItem;

        public void setCachedSitePathItem(SitePathItem cachedSitePathItem) {
            this.cachedSitePathItem = cachedSitePathItem;
        }

        @Override
        public void onApiSuccess(Integer result) {
            sitePathViewModel.setSelectSitePath(cachedSitePathItem);
        }

        @Override
        public void onApiFail(String code, String message) {
            XYToast.showToast(activity, message);
        }
    }

    class ConfigSitePathCallback implements ApiResultCallback<Integer> {

        private SitePathItem cachedSitePathItem;

        public void setCachedSitePathItem(SitePathItem cachedSitePathItem) {
            this.cachedSitePathItem = cachedSitePathItem;
        }

        @Override
        public void onApiSuccess(Integer result) {
            sitePathViewModel.setSelectSitePath(cachedSitePathItem);

        }

        @Override
        public void onApiFail(String code, String message) {
            XYToast.showToast(activity, message);
        }
    }
}
