/*
 * Hosts the contact search screen: it whitens the status bar with dark icons, hides the action bar
 * when there is one, and places a single ContactSearchFragment in the container.
 */
package com.jalrovik.common.contact.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.common.contact.fragment.ContactSearchFragment;
import com.jalrovik.meetingkit.distribution.R;

public class ContactSearchActivity extends ContactBaseActivity {
  private String TAG = "ContactSearchActivity";

  @Override
  protected int getLayoutId() {
    return R.layout.xy_activity_contact_search;
  }

  @Override
  protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);

    getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    FragmentManager fragmentManager = getSupportFragmentManager();
    // Looking up the fragment by its fixed tag first means a recreated activity reuses the
    // restored fragment instead of stacking a second one over it.
    ContactSearchFragment baseFragment =
        (ContactSearchFragment) fragmentManager.findFragmentByTag("contact_search_fragment");
    if (baseFragment == null) {
      baseFragment = new ContactSearchFragment();
      fragmentManager
          .beginTransaction()
          .add(R.id.fl_container, baseFragment, "contact_search_fragment")
          .commit();
    }
  }
}
