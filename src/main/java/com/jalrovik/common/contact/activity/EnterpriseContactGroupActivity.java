/*
 * Hosts ContactGroupFragment in fl_container under a white, light-icon status bar, with a back
 * button that closes the screen and a fixed group title. The fragment is added only on the first
 * creation, and a 4701 message from the base class's message channel closes the activity.
 */
package com.jalrovik.common.contact.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.xyapp.data.Msg;
import com.jalrovik.common.contact.fragment.ContactGroupFragment;
import com.jalrovik.meetingkit.distribution.R;

public class EnterpriseContactGroupActivity extends ContactBaseActivity {
    public static final String M_ENTERPRISE_CONTACT_GROUP_ITEMS = "m_enterprise_contact_group_items";
    public static final String M_ENTERPRISE_CONTACT_GROUP_NAME = "m_enterprise_contact_group_name";

    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_ent_contact_group;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ImageView ivBack = findViewById(R.id.image_back_close);
        TextView tvTitle = findViewById(R.id.tv_centet_title);
        tvTitle.setText(getString(R.string.xy_enterprise_xiaoyu_group));

        ivBack.setOnClickListener(v -> finish());

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The lookup by tag finds a fragment restored after recreation, so a second copy is never
        // added on top of it.
        ContactGroupFragment fragment = (ContactGroupFragment) fragmentManager.findFragmentByTag("contact_group_fragment");
        if (fragment == null) {
            ContactGroupFragment contactGroupFragment = new ContactGroupFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, contactGroupFragment, "contact_group_fragment").commit();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // Only BS_ENTERPRISE_CONTACT_RESET is handled, by finishing; every other message is
        // ignored.
        switch (msg.what) {
            case Msg.Business.BS_ENTERPRISE_CONTACT_RESET:
                finish();
                break;
            default:
                break;
        }
    }
}
