/*
 * Lets the user filter the available CMR list by typing. Each edit in the search box is sent to
 * CMRSearchViewModel as the search key. The activity observes the ViewModel's result LiveData and
 * feeds it to AvailableCMRAdapter. A non-empty result shows the RecyclerView, and an empty one
 * swaps in the empty-result layout. Tapping a row opens AvailableCMRDetailActivity with that row's
 * meeting number and display name. The item-click support attached in onActivityCreate is removed
 * again in onActivityDestroy.
 */
package com.jalrovik.common.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.recycler.RecyclerViewItemClickSupport;
import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.base.xyapp.recycle.PageStatus;
import com.jalrovik.common.contact.adapter.AvailableCMRAdapter;
import com.jalrovik.common.contact.viewmodel.CMRSearchViewModel;
import com.jalrovik.meetingkit.distribution.R;

/**
 * Searches the available CMR list.
 */
public class CMRSearchActivity extends ContactBaseActivity {

    private RecyclerView cmrSearchList;
    private ImageView clearSearchText;
    private EditText cmrSearchEt;
    private TextView txtCancel;
    private LinearLayout nullSearchLayout;
    private CMRSearchViewModel searchViewModel;
    private AvailableCMRAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_cmr_search;
    }

    @Override
    protected void bindLayoutView(Bundle savedInstanceState) {
        super.bindLayoutView(savedInstanceState);
        cmrSearchList = findViewById(R.id.cmr_search_list);
        clearSearchText = findViewById(R.id.clear_search_text);
        txtCancel = findViewById(R.id.txt_cancel);
        cmrSearchEt = findViewById(R.id.cmr_search_et);
        nullSearchLayout = findViewById(R.id.null_search_layout);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // A white status bar paired with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status bar icons
        // are drawn dark and stay readable.
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        // Obtained through ViewModelProvider, so the instance is scoped to this activity and
        // survives configuration changes along with its search key.
        searchViewModel = new ViewModelProvider(this).get(CMRSearchViewModel.class);
        cmrSearchList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AvailableCMRAdapter(this);
        RecyclerViewItemClickSupport support = RecyclerViewItemClickSupport.addTo(cmrSearchList);
        support.setOnItemClickListener((parent, position, v) -> {
            // The click position is used directly as the adapter index, because nothing in this
            // list is inserted ahead of the adapter's rows.
            DbAvailableCMR cmr = adapter.getItem(position);
            Intent intent = new Intent(this, AvailableCMRDetailActivity.class);
            intent.putExtra("CMR_NUMBER", cmr.getMeetingNumber());
            intent.putExtra("CMR_NAME", cmr.getDisplayName());
            startActivity(intent);
        });
        cmrSearchList.setAdapter(adapter);

        // Clearing the text fires the TextWatcher below, so an empty search key is pushed to the
        // ViewModel as well.
        clearSearchText.setOnClickListener(v -> cmrSearchEt.setText(""));
        txtCancel.setOnClickListener(v -> finish());
        cmrSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Called on every edit with the whole current text, not just the change. Typing
                // "ab" sends "a" and then "ab".
                String searchKey = s.toString();
                searchViewModel.setSearchKey(searchKey);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cmrSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                // Returning true consumes the editor action. The key is sent again here even
                // though the TextWatcher has already sent it, so that pressing the keyboard action
                // re-runs the search with the current text.
                hideInputMethod();
                String searchText = cmrSearchEt.getText().toString();
                searchViewModel.setSearchKey(searchText);
                return true;
            }
        });
        cmrSearchEt.requestFocus();
        // Subscribes once, after the listeners are in place. The observer is bound to this
        // activity's lifecycle, so it stops receiving results once the activity is destroyed.
        queryAvailableCmr();
    }

    private void queryAvailableCmr() {
        searchViewModel.queryAvailableCmr().observe(this, availableCMRList -> {
            if (null != availableCMRList) {
                // An empty result only hides the list and does not clear the adapter, so the
                // previous rows remain in it while hidden.
                if (availableCMRList.isEmpty()) {
                    updateViewState(PageStatus.PAGE_EMPTY);
                } else {
                    adapter.setCmrList(availableCMRList);
                    updateViewState(PageStatus.PAGE_CONTENT);
                }
            } else {
                // A null result is handed to the adapter as it is, and the list is shown.
                adapter.setCmrList(availableCMRList);
                updateViewState(PageStatus.PAGE_CONTENT);
            }
        });
    }

    /**
     * Only PAGE_EMPTY and PAGE_CONTENT change anything. PAGE_EMPTY shows the empty layout,
     * PAGE_CONTENT shows the list, and any
     * other value leaves both views as they are.
     */
    private void updateViewState(int state) {
        switch (state) {
            case PageStatus.PAGE_EMPTY:
                cmrSearchList.setVisibility(View.GONE);
                nullSearchLayout.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_CONTENT:
                nullSearchLayout.setVisibility(View.GONE);
                cmrSearchList.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityDestroy() {
        super.onActivityDestroy();
        // Detaches the click support that onActivityCreate added to this RecyclerView.
        RecyclerViewItemClickSupport.removeFrom(cmrSearchList);
    }
}
