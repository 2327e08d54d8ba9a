/*
 * Shows one department's contacts as a drill-down screen. The department arrives as an intent
 * extra. A stack of departments kept in the activity-scoped ContactSelectViewModel decides which
 * ContactListFragment instances sit in the container. The stack always starts with a synthetic
 * organization root that never gets a fragment, so the launched department is entry 1. An observer
 * diffs each new stack against cachedDepartments and adds or removes fragments; back presses pop
 * the stack, and the activity finishes once only the root would be left.
 */
package com.jalrovik.common.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.common.contact.fragment.ContactListFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends ContactBaseActivity implements View.OnClickListener {

  private static final String TAG = "ContactListActivity";
  private FragmentManager fragmentManager;

  private ImageView imageBackClose;
  private TextView tvCenterTitle;
  private EditText textSearchKeyword;
  private ContactSelectViewModel selectViewModel;
  /**
   * Copy of the department stack as it was last rendered; the observer compares its size with each
   * new stack to decide which fragments to add or remove.
   */
  private List<AllDepartments.DepartmentsBean> cachedDepartments = new ArrayList<>();

  protected int getLayoutId() {
    return R.layout.xy_activity_contact_list;
  }

  @Override
  protected void bindLayoutView(Bundle savedInstanceState) {
    super.bindLayoutView(savedInstanceState);

    textSearchKeyword = (EditText) findViewById(R.id.text_search_keyword);
  }

  @Override
  protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);

    getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    // The view model is scoped to this activity and outlives configuration changes, so a recreated
    // activity finds the stack it built before.
    selectViewModel =
        new ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()))
            .get(ContactSelectViewModel.class);

    AllDepartments.DepartmentsBean contactBean =
        getIntent().getParcelableExtra("contact_intent_department");
    // Without a department extra there is nothing to show, so the screen closes before any view is
    // wired up.
    if (contactBean == null) {
      finish();
      return;
    }

    imageBackClose = (ImageView) findViewById(R.id.image_back_close);
    imageBackClose.setOnClickListener(view -> this.finish());
    tvCenterTitle = (TextView) findViewById(R.id.tv_centet_title);

    textSearchKeyword.setOnClickListener(this);

    fragmentManager = getSupportFragmentManager();
    // On first creation the cache holds only the root while the stack holds the root plus the
    // launched department, so the size gap of one makes the observer add that department's
    // fragment; on recreation the cache matches the stored stack, so nothing is added again.
    if (selectViewModel.getDepartments() == null) {
      //            这里构造主页面的部门
      AllDepartments.DepartmentsBean rootDepartmentBean = new AllDepartments.DepartmentsBean();
      rootDepartmentBean.setName(getResources().getString(R.string.jalrovik_text_organization));
      cachedDepartments.add(0, rootDepartmentBean);
      List<AllDepartments.DepartmentsBean> departments = new ArrayList<>();
      departments.add(rootDepartmentBean);
      departments.add(contactBean);
      selectViewModel.setDepartmentsStack(departments);
    } else {
      //            发现已经构建则不在重新构建
      cachedDepartments.addAll(selectViewModel.getDepartments());
    }

    // A stack of just the root, or none, means the last department was popped, so the screen
    // closes; otherwise the title shows the top department. Example: cache [root, A] and stack
    // [root, A, B] add a fragment for B only, and returning to [root, A] removes B's fragment by
    // its union-key tag.
    selectViewModel.getDepartmentsStackLiveData().observe(this, departments -> {
      if (departments == null || departments.size() == 1) {
        finish();
        return;
      }

      tvCenterTitle.setText(departments.get(departments.size() - 1).getName());
      if (cachedDepartments.size() == departments.size()) {
        return;
      }

      FragmentTransaction transaction = fragmentManager.beginTransaction();
      if (cachedDepartments.size() < departments.size()) {
        for (int i = cachedDepartments.size(); i < departments.size(); i++) {
          AllDepartments.DepartmentsBean oneBean = departments.get(i);
          // The tag lookup skips fragments the FragmentManager already holds, such as those
          // restored after recreation.
          Fragment existingFragment = fragmentManager.findFragmentByTag(oneBean.buildUnionKey());
          if (existingFragment == null) {
            ContactListFragment fragment = new ContactListFragment();
            Bundle args = new Bundle();
            args.putParcelable("contact_intent_department", oneBean);
            fragment.setArguments(args);
            transaction.add(R.id.fl_container, fragment, oneBean.buildUnionKey());
          }
        }
      } else {
        for (int i = departments.size(); i < cachedDepartments.size(); i++) {
          AllDepartments.DepartmentsBean oneBean = cachedDepartments.get(i);
          Fragment fragment = fragmentManager.findFragmentByTag(oneBean.buildUnionKey());
          if (fragment != null) {
            transaction.remove(fragment);
          }
        }
      }
      transaction.commit();
      cachedDepartments.clear();
      cachedDepartments.addAll(departments);
    });
  }

  @Override
  public void onBackPressed() {
    // Back pops the top department while more than the root and the launched department remain,
    // and handing the shortened list back lets the observer remove the matching fragment; with two
    // entries left, the default handling closes the activity.
    List<AllDepartments.DepartmentsBean> departments = selectViewModel.getDepartments();
    if (departments.size() > 2) {
      departments.remove(departments.size() - 1);
      selectViewModel.setDepartmentsStack(departments);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected Messenger getMessenger() {
    return new Messenger(new MyselfHandler(this));
  }

  public static final class MyselfHandler extends SafeHandler<ContactListActivity> {
    public MyselfHandler(ContactListActivity owner) {
      super(owner);
    }

    @Override
    public void handleMessage(ContactListActivity activity, Message msg) {
      int what = msg.what;
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.text_search_keyword) {
      Intent intent = new Intent(this, ContactSearchActivity.class);
      startActivity(intent);
    }
  }
}
