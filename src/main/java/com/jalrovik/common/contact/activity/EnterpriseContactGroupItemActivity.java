/*
 * Shows the members of one contact group by hosting ContactGroupItemFragment in fl_container. The
 * group id and name come from the launching intent; the name becomes the title, and both are
 * passed to the fragment as arguments. The screen is styled like its sibling group activity and
 * closes on the back button or on message 4701.
 */
package com.jalrovik.common.contact.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.xyapp.data.Msg;
import com.jalrovik.common.contact.fragment.ContactGroupItemFragment;
import com.jalrovik.meetingkit.distribution.R;

public class EnterpriseContactGroupItemActivity extends ContactBaseActivity {

    private static final String TAG = EnterpriseContactGroupItemActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_ent_contact_group_item;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Either extra may be missing, in which case null is passed through to the title and to
        // the fragment arguments.
        String groupId = getIntent().getStringExtra("contact_intent_group_id");

        ImageView ivBack = findViewById(R.id.image_back_close);
        TextView tvTitle = findViewById(R.id.tv_centet_title);
        String title = getIntent().getStringExtra("contact_intent_group_name");
        tvTitle.setText(title);

        ivBack.setOnClickListener(v -> finish());

        FragmentManager fragmentManager = getSupportFragmentManager();
        ContactGroupItemFragment fragment =
                (ContactGroupItemFragment) fragmentManager.findFragmentByTag("contact_group_fragment_item");
        // Arguments are built only when no fragment is found under the tag. A restored fragment
        // keeps the arguments it was first given, even if the intent has changed.
        if (fragment == null) {
            ContactGroupItemFragment contactGroupItemFragment = new ContactGroupItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("contact_intent_group_id", groupId);
            bundle.putString("contact_intent_group_name", title);
            contactGroupItemFragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, contactGroupItemFragment, "contact_group_fragment_item").commit();
        }
    }

    @Override
    protected void onActivityResume() {
        // Adds nothing beyond the base resume handling.
        super.onActivityResume();
    }

    @Override
    protected void onMessage(Message msg) {
        // Only BS_ENTERPRISE_CONTACT_RESET is handled, by finishing; other messages fall through
        // unhandled.
        switch (msg.what) {
            case Msg.Business.BS_ENTERPRISE_CONTACT_RESET:
                finish();
                break;
            default:
                break;
        }
    }
}
