/*
 * Lists the CMRs loaded through AvailableCMRViewModel, then asks for online presence of the rows
 * on screen and patches each matching row in the adapter. Presence is first requested for the
 * leading rows after every load, and again for the visible range whenever scrolling changes state.
 * currentCmrList holds a copy of the last loaded list that both the load observer and the scroll
 * listener index by adapter position. Tapping a row opens its detail page, tapping the search
 * field opens CMRSearchActivity, and a package-scoped broadcast reloads the whole list.
 */
package com.jalrovik.common.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.recycler.RecyclerViewItemClickSupport;
import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.base.xyapp.recycle.PageStatus;
import com.jalrovik.common.contact.adapter.AvailableCMRAdapter;
import com.jalrovik.common.contact.viewmodel.AvailableCMRViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.ContactOnlineDevice;

import java.util.ArrayList;
import java.util.List;

public class AvailableCMRActivity extends ContactBaseActivity {

    private static final String TAG = "AvailableCMRActivity";
    private RecyclerView availableCmrRv;
    private RelativeLayout loadingLayout, emptyEnterpriseView;
    private AvailableCMRViewModel cmrViewModel;
    private AvailableCMRAdapter adapter;
    private EditText cmrSearchEt;
    /**
     * Only a suffix; register prefixes it with the package name, so senders must broadcast
     * getPackageName() plus this value.
     */
    public static final String ACTION_AMR_CHANGED = ".ACTION_AMR_CHANGED";
    private CMRChangeReceiver cmrChangeReceiver;
    /**
     * Must stay in the same order as the adapter's list, because scroll positions are used
     * directly as indices into it.
     */
    private List<DbAvailableCMR> currentCmrList = new ArrayList<>();  //用来存储请求后返回的数据

    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_available_cmr;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of the
        // super call and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.xy_activity_available_cmr);
        availableCmrRv = findViewById(R.id.available_cmr_rv);
        cmrSearchEt = findViewById(R.id.cmr_search_et);
        loadingLayout = findViewById(R.id.loading_layout);
        emptyEnterpriseView = findViewById(R.id.empty_enterprise_view);
        // Scoped to this activity, so the view model outlives configuration changes; the API
        // manager is handed to it on every create.
        cmrViewModel = new ViewModelProvider(this).get(AvailableCMRViewModel.class);
        cmrViewModel.setContactApiManager(contactApiManager);
        ImageView imageBack = findViewById(R.id.image_back_close);
        TextView tvTitle = findViewById(R.id.tv_centet_title);
        tvTitle.setText(getString(R.string.xy_string_cmr));
        imageBack.setOnClickListener(v -> finish());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        availableCmrRv.setLayoutManager(linearLayoutManager);
        adapter = new AvailableCMRAdapter(this);
        availableCmrRv.setAdapter(adapter);
        availableCmrRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, idle included, so presence is refreshed for
                // whatever rows are on screen after a fling settles.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Keeps the subList end inside the list: with 10 items and last visible position
                // 9, 10 is at least 10, so rows first through 9 are queried.
                if (currentCmrList.size() >= lastVisibleItem + 1) {
                    List<DbAvailableCMR> visibleCmrList = currentCmrList.subList(firstVisibleItem, lastVisibleItem + 1);
                    getObserve(firstVisibleItem, visibleCmrList);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter's item at the tapped position supplies the meeting number and display name
        // that the detail page reads back under its CMR_NUMBER and CMR_NAME keys.
        RecyclerViewItemClickSupport.addTo(availableCmrRv).setOnItemClickListener((view, position, id) -> {
            DbAvailableCMR dbAvailableCMR = adapter.getItem(position);
            Intent intent = new Intent(this, AvailableCMRDetailActivity.class);
            intent.putExtra(AvailableCMRDetailActivity.CMR_NUMBER, dbAvailableCMR.getMeetingNumber());
            intent.putExtra(AvailableCMRDetailActivity.CMR_NAME, dbAvailableCMR.getDisplayName());
            startActivity(intent);
        });
        cmrSearchEt.setOnClickListener(v -> startActivity(new Intent(this,CMRSearchActivity.class)));
        // Registered here and unregistered in onActivityDestroy, so the two must stay paired.
        cmrChangeReceiver = new CMRChangeReceiver();
        cmrChangeReceiver.register();
        getAvailableCMRList();
    }

    private void getObserve(int startPosition, List<DbAvailableCMR> dbAvailableCMR) {
        cmrViewModel.getCrmOnline(dbAvailableCMR).observe(this, (onlineResponse) -> {
            List<ContactOnlineDevice> data = onlineResponse.getPresenceInfoList();
            for (int i = 0; i < dbAvailableCMR.size(); i++) {
                for (ContactOnlineDevice devices : data) {
                    if (devices.getId().equalsIgnoreCase(dbAvailableCMR.get(i).getMeetingNumber() + "@CONFNO")) {
                        // Changes the shared DbAvailableCMR object itself, so the state is also
                        // seen through currentCmrList.
                        dbAvailableCMR.get(i).setOnlineState(devices.getState());
                        adapter.updateCmrList(startPosition + i, dbAvailableCMR.get(i));  //更新单个数据
                    }
                }
            }
        });
    }

    private void getAvailableCMRList() {
        cmrViewModel.getAvailableCMRList().observe(this, (cmrList) -> {
            // An empty result shows the empty view and leaves currentCmrList and the adapter as
            // they were.
            if (cmrList.size() == 0) {
                updateViewState(PageStatus.PAGE_EMPTY);
            } else {
                currentCmrList = new ArrayList<>(cmrList);
                // With 20 or more items, subList(0, 19) covers indices 0 to 18, so 25 items query
                // 19 rows; with 15 items all 15 are queried.
                List<DbAvailableCMR> dbAvailableCMR = currentCmrList.size() >= 20 ? currentCmrList.subList(0, 19) : currentCmrList;
                getObserve(0, dbAvailableCMR);
                // The adapter gets the view model's list while currentCmrList keeps its own copy;
                // later presence updates reach the adapter by position only.
                adapter.setCmrList(cmrList);
                updateViewState(PageStatus.PAGE_CONTENT);
            }
        });
    }

    /**
     * Hides all three views, then shows one: PAGE_LOADING loading, PAGE_EMPTY empty, PAGE_CONTENT
     * list; any other value leaves all three hidden.
     */
    private void updateViewState(int viewState) {
        loadingLayout.setVisibility(View.GONE);
        availableCmrRv.setVisibility(View.GONE);
        emptyEnterpriseView.setVisibility(View.GONE);
        switch (viewState) {
            case PageStatus.PAGE_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_EMPTY:
                emptyEnterpriseView.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_CONTENT:
                availableCmrRv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityDestroy() {
        super.onActivityDestroy();
        // Detaches the click helper installed in onActivityCreate from the recycler view.
        RecyclerViewItemClickSupport.removeFrom(availableCmrRv);
        cmrChangeReceiver.unregister();
    }


    /**
     * Inner class, so register and unregister use this activity's context and onReceive can reload
     * the list directly.
     */
    class CMRChangeReceiver extends BroadcastReceiver {
        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(getPackageName() + ACTION_AMR_CHANGED);
            // On API 33 and later the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this, filter);
            }

        }

        public void unregister() {
            unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            logger.info("receive update broadcast");
            getAvailableCMRList();
        }
    }
}
