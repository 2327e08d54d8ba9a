/*
 * Hosts a contact picker for cloud sharing and hands the chosen contacts' device IDs back to the
 * caller as an activity result. onActivityCreate sets up the shared ContactSelectViewModel (cloud
 * share on, limit 100), attaches SelectContactFragment once, and then wires the toolbar. The
 * toolbar's right button follows the view model's selection LiveData to update its label and
 * color. onResultCallback reads that same view model to build the result Intent.
 */
package com.jalrovik.common.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.common.contact.fragment.SelectContactFragment;
import com.jalrovik.meetingkit.distribution.R;

import java.util.concurrent.CopyOnWriteArrayList;

public class ShareContactActivity extends ContactBaseActivity {


    private ImageView mBarLeftImg;
    private TextView mBarRightTv;
    private FragmentManager fragmentManager;
    private ContactSelectViewModel contactSelectViewModel;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // A white status bar needs the light-status-bar flag set next, so the system draws dark
        // icons that stay visible on it.
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The provider is scoped to this activity, so any fragment that asks the activity's scope
        // for ContactSelectViewModel gets this same instance; the selection made in the fragment
        // is what setCount and onResultCallback read.
        contactSelectViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(ContactSelectViewModel.class);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // Cloud share and the limit of 100 are set before the fragment transaction, so the
        // fragment finds the view model already set up when it attaches.
        contactSelectViewModel.setCloudShare(true);
        contactSelectViewModel.setSelectedLimit(100);
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment under this tag; looking it
        // up first keeps a second copy from being added to fl_container.
        SelectContactFragment contactFragment = (SelectContactFragment) fragmentManager.findFragmentByTag("contact_fragment");
        if (contactFragment == null) {
            contactFragment = new SelectContactFragment();
            fragmentManager.beginTransaction().add(R.id.fl_container, contactFragment, "contact_fragment").commit();
        }
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_cloud_contact;
    }

    private void initView() {
        initToolbarView();
    }


    private void initToolbarView() {
        mBarLeftImg = findViewById(R.id.image_back_close);
        mBarLeftImg.setOnClickListener(v -> onBackPressed());
        mBarRightTv = findViewById(R.id.tv_right_edit);
        mBarRightTv.setOnClickListener(v -> onResultCallback());
        // Observing with this activity as owner delivers updates only while it is active; setCount
        // runs on each change to the selection list.
        contactSelectViewModel.getSelectContactsLiveData().observe(this,this::setCount);
    }

    /**
     * A non-empty selection gets the highlight color and a label with the count, e.g. 3 selected
     * passes "3" into the complete string. The listener is re-attached only while the count is
     * below getselectedLimit(); at the limit, whatever listener was set last stays. An empty or
     * null selection restores the default text and color and installs a no-op listener, so tapping
     * does nothing.
     */
    private void setCount(CopyOnWriteArrayList<AddMoreDataModel> selects){
        if (selects != null && selects.size() > 0) {
            mBarRightTv.setTextColor(this.getResources().getColor(R.color.xy_color_3876ff));
            mBarRightTv.setText(getString(R.string.jalrovik_select_enterprise_contact_complete, String.valueOf(selects.size())));
            if(selects.size() < contactSelectViewModel.getselectedLimit()){
                mBarRightTv.setOnClickListener(v -> onResultCallback());
            }
        } else {
            mBarRightTv.setText(getString(R.string.xy_complete));
            mBarRightTv.setTextColor(this.getResources().getColor(R.color.jalrovik_statar));
            mBarRightTv.setOnClickListener(v->{

            });
        }
    }

    /**
     * Copies each selected model's device ID into a string array in list order and returns it
     * under the key "contact" with RESULT_OK, then finishes. An empty or null selection returns
     * nothing and leaves the activity open.
     */
    public void onResultCallback() {
        CopyOnWriteArrayList<AddMoreDataModel> selectContacts = contactSelectViewModel.getSelectContacts();
        if (selectContacts != null && selectContacts.size() > 0) {
            int size = selectContacts.size();
            String[] phoneNumber = new String[size];
            for (int i = 0; i < selectContacts.size(); i++) {
                phoneNumber[i] = selectContacts.get(i).getDeviceId();
            }
            Bundle bundle = new Bundle();
            bundle.putStringArray("contact", phoneNumber);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
