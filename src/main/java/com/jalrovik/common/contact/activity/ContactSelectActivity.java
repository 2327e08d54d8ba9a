/*
 * Runs the multi-select contact picker. The caller passes the current selection, an optional limit
 * and a source string, and the activity copies them into the activity-scoped
 * ContactSelectViewModel. Navigation lives in two stacks in that view model, one of departments
 * and one of groups. LiveData observers diff each stack against a local cache to add or remove the
 * fragments in frame_content, and two boolean LiveData values toggle the search and CMR overlays.
 * Back presses unwind these layers in a fixed order, and the complete button returns the chosen
 * contacts with RESULT_OK.
 */
package com.jalrovik.common.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.Const;
import com.jalrovik.base.xyapp.data.Msg;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.common.contact.fragment.AvailableCMRFragment;
import com.jalrovik.common.contact.fragment.ContactGroupFragment;
import com.jalrovik.common.contact.fragment.ContactGroupItemFragment;
import com.jalrovik.common.contact.fragment.ContactListFragment;
import com.jalrovik.common.contact.fragment.ContactSearchFragment;
import com.jalrovik.common.contact.fragment.ContactSelectFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactSelectActivity extends ContactBaseActivity {
  private static final String TAG = "ContactSelectActivity";
  private TextView selectedCount;
  private ImageView back;
  private LinearLayout complete;
  private EditText textSearchKeyword;
  private ContactSelectViewModel contactSelectViewModel;
  /**
   * Last-rendered copies of the two stacks; comparing their sizes with each new stack decides
   * which fragments to add or remove.
   */
  private List<AllDepartments.DepartmentsBean> cachedDepartments = new ArrayList<>();
  private List<AllDepartments.GroupsBean> cachedGroups = new ArrayList<>();
  private CopyOnWriteArrayList<AddMoreDataModel> lastSelectList = new CopyOnWriteArrayList<>();
  /**
   * Maximum selection count from the intent; 0 when the caller gives none.
   */
  private int followLimit = 0;

  protected int getLayoutId() {
    return R.layout.xy_activity_select_enterprise_contact;
  }

  @Override
  protected void bindLayoutView(Bundle savedInstanceState) {
    super.bindLayoutView(savedInstanceState);
    selectedCount = findViewById(R.id.selected_count);
    back = findViewById(R.id.back);
    complete = findViewById(R.id.complete);
    textSearchKeyword = findViewById(R.id.text_search_keyword);
  }

  @Override
  protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
    // Window features can only be requested before the content view is installed, so this call
    // stays ahead of the base-class setup.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    super.onActivityCreate(savedInstanceState);
    // set status bar color to white
    getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
    // set status bar icon/text to dark
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    contactSelectViewModel =
        new ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()))
            .get(ContactSelectViewModel.class);

    Intent intent = getIntent();
    // The caller must supply the SELECTED_CONTACT_RESULT extra, because a missing list makes the
    // copy constructor throw; the initial selection is kept in lastSelectList and also seeded into
    // the view model.
    CopyOnWriteArrayList<AddMoreDataModel> selectedContacts =
        new CopyOnWriteArrayList<>(
            intent.getParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT));
    lastSelectList.addAll(selectedContacts);
    // mFrom changes later behaviour: "favourite" switches both the counter and the returned list
    // to the view model's other-from list.
    String mFrom = intent.getStringExtra("selected_contact_from");
    followLimit = intent.getIntExtra("selected_contact_limit", 0);
    contactSelectViewModel.setSelectContacts(selectedContacts);
    contactSelectViewModel.setSelectedLimit(followLimit);
    // A fresh stack holds only the organization root and the cache holds the same entry, so the
    // observer adds nothing; the root level is the ContactSelectFragment added below. On
    // recreation the cache is filled from the retained stack, so existing fragments are not added
    // twice.
    if (contactSelectViewModel.getDepartments() == null) {
      //     主页的部门构建
      AllDepartments.DepartmentsBean rootDepartmentBean = new AllDepartments.DepartmentsBean();
      rootDepartmentBean.setName(getResources().getString(R.string.jalrovik_text_organization));
      cachedDepartments.add(rootDepartmentBean);
      List<AllDepartments.DepartmentsBean> departments = new ArrayList<>();
      departments.add(rootDepartmentBean);
      contactSelectViewModel.setDepartmentsStack(departments);
    } else {
      //            发现已经构建则不在重新构建
      cachedDepartments.addAll(contactSelectViewModel.getDepartments());
    }

    // The group stack gets a placeholder root with id fake-root in the same way, so the first real
    // group sits at index 1.
    if (contactSelectViewModel.getGroups() != null) {
      cachedGroups.addAll(contactSelectViewModel.getGroups());
    } else {
      // 默认组织
      List<AllDepartments.GroupsBean> groups = new ArrayList<>();
      AllDepartments.GroupsBean group = new AllDepartments.GroupsBean();
      group.setId("fake-root");
      group.setName(getString(R.string.jalrovik_text_organization));
      groups.add(group);
      cachedGroups.add(group);
      contactSelectViewModel.setGroupsStack(groups);
    }

    back.setOnClickListener(
        v -> {
          setResult(Activity.RESULT_CANCELED);
          finish();
        });
    complete.setBackground(
        XYDrawable.getBlueStrokeDrawable(ContactSelectActivity.this, SizeConvert.dp2px(15.0F)));
    complete.setOnClickListener(
        v -> {
          Intent data = new Intent();
          List<AddMoreDataModel> resultList = null;
          if ("favourite".equals(mFrom)) {
            resultList = contactSelectViewModel.getSelectOtherFromContacts();
          } else {
            resultList = contactSelectViewModel.getSelectContacts();
          }
          // The copy is shallow, so marking each entry selected also sets the flag on the objects
          // the view model holds. Example: with mFrom "favourite" and two entries in the
          // other-from list, the result carries those two entries, each with selected set.
          ArrayList<AddMoreDataModel> selected = new ArrayList<>(resultList);
          if (selected.size() > 0) {
            for (AddMoreDataModel addMoreDataModel : selected) {
              addMoreDataModel.setSelected(true);
            }
          }
          data.putParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT, selected);

          setResult(RESULT_OK, data);
          finish();
        });
    // setTextCursorDrawable exists only from API 29 (Q), hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      textSearchKeyword.setTextCursorDrawable(XYDrawable.getTextCursorDrawable(this));
    }
    // Tapping the field only flips the view model flag; the search-view observer below then adds
    // the fragment.
    textSearchKeyword.setOnClickListener(v -> contactSelectViewModel.showSearchView(true));

    FragmentManager fragmentManager = getSupportFragmentManager();
    // The tag lookup keeps a restored fragment instead of adding a duplicate after recreation.
    ContactSelectFragment selectFragment =
        (ContactSelectFragment) fragmentManager.findFragmentByTag("ContactSelectFragment");
    if (selectFragment == null) {
      selectFragment = new ContactSelectFragment();
      Bundle args = new Bundle();
      args.putString("selected_contact_from", mFrom);
      args.putBoolean("contact_intent_select_mode", true);
      selectFragment.setArguments(args);
      fragmentManager
          .beginTransaction()
          .add(R.id.frame_content, selectFragment, "ContactSelectFragment")
          .commit();
    }
    selectedCount.setTextColor(
        XYColorManager.getInstance().getColorById(ContactSelectActivity.this, COLOR_ST_KEYS.B1));
    // Both counters are observed, but each label update is gated on mFrom, so exactly one of them
    // drives the text.
    contactSelectViewModel
        .getSelectContactsLiveData()
        .observe(
            this,
            addMoreDataModels -> {
              if (!"favourite".equals(mFrom))
                selectedCount.setText(
                    getString(
                        R.string.jalrovik_select_enterprise_contact_complete,
                        String.valueOf(addMoreDataModels.size())));
            });
    contactSelectViewModel
        .getSelectOtherFromContactsLiveData()
        .observe(
            this,
            addMoreDataModels -> {
              if ("favourite".equals(mFrom))
                selectedCount.setText(
                    getString(
                        R.string.jalrovik_select_enterprise_contact_complete,
                        String.valueOf(addMoreDataModels.size())));
            });

    contactSelectViewModel
        .getDepartmentsStackLiveData()
        .observe(
            this,
            departments -> {
              // Unlike the list screen, an empty or root-only stack does not close this activity,
              // and equal sizes mean nothing changed since the last render. Example: cache [root]
              // and stack [root, A] add a ContactListFragment for A in select mode, and going back
              // to [root] removes it.
              if (departments == null
                  || departments.size() == 0
                  || cachedDepartments.size() == departments.size()) {
                return;
              }

              FragmentTransaction transaction = fragmentManager.beginTransaction();
              if (cachedDepartments.size() < departments.size()) {
                for (int i = cachedDepartments.size(); i < departments.size(); i++) {
                  AllDepartments.DepartmentsBean oneBean = departments.get(i);
                  Fragment existingFragment = fragmentManager.findFragmentByTag(oneBean.buildUnionKey());
                  if (existingFragment == null) {
                    ContactListFragment fragment = new ContactListFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("contact_intent_department", oneBean);
                    args.putBoolean("contact_intent_select_mode", true);
                    args.putString("contact_intent_select_from", mFrom);
                    fragment.setArguments(args);
                    transaction.add(R.id.frame_content, fragment, oneBean.buildUnionKey());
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

    contactSelectViewModel
        .getGroupsStackLiveData()
        .observe(
            this,
            groups -> {
              if (groups == null || groups.size() == 0 || cachedGroups.size() == groups.size()) {
                return;
              }

              // Only the first three levels are rendered: index 1 gets a ContactGroupFragment, and
              // index 2 gets a ContactGroupItemFragment for that group's id and name. The size
              // check above runs before this trim, so a view-model stack of four against a cache
              // of three reaches the transaction with nothing to add or remove.
              if (groups.size() > 3) {
                groups = groups.subList(0, 3);
              }

              FragmentTransaction transaction = fragmentManager.beginTransaction();
              if (cachedGroups.size() < groups.size()) {
                for (int i = cachedGroups.size(); i < groups.size(); i++) {
                  AllDepartments.GroupsBean group = groups.get(i);
                  if (i == 1) {
                    Fragment existingFragment = fragmentManager.findFragmentByTag(group.buildUnionKey());
                    if (existingFragment == null) {
                      ContactGroupFragment fragment = new ContactGroupFragment();
                      Bundle args = new Bundle();
                      args.putBoolean("contact_intent_select_mode", true);
                      fragment.setArguments(args);
                      transaction.add(R.id.frame_content, fragment, group.buildUnionKey());
                    }

                  } else if (i == 2) {
                    Fragment existingFragment = fragmentManager.findFragmentByTag(group.buildUnionKey());
                    if (existingFragment == null) {
                      ContactGroupItemFragment fragment = new ContactGroupItemFragment();
                      Bundle args = new Bundle();
                      args.putString("contact_intent_group_id", group.getId());
                      args.putString("contact_intent_group_name", group.getName());
                      args.putBoolean("contact_intent_select_mode", true);
                      args.putString("contact_intent_select_from", mFrom);
                      fragment.setArguments(args);
                      transaction.add(R.id.frame_content, fragment, group.buildUnionKey());
                    }
                  }
                }
              } else if (cachedGroups.size() > groups.size()) {
                for (int i = groups.size(); i < cachedGroups.size(); i++) {
                  Fragment fragment =
                      fragmentManager.findFragmentByTag(cachedGroups.get(i).buildUnionKey());
                  if (fragment != null) {
                    transaction.remove(fragment);
                  }
                }
              }
              transaction.commit();
              // addAll copies the elements, so the cache stays independent of the view-model list
              // even when groups is a subList view.
              cachedGroups.clear();
              cachedGroups.addAll(groups);
            });

    contactSelectViewModel
        .getShowSearchViewLiveData()
        .observe(
            this,
            showSearch -> {
              // Shows or hides the search overlay in its own container, creating the fragment at
              // most once under a fixed tag.
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              Fragment fragment = fragmentManager.findFragmentByTag("ContactSearchFragment");
              if (showSearch) {
                if (fragment == null) {
                  fragment = new ContactSearchFragment();
                  Bundle args = new Bundle();
                  args.putBoolean("contact_intent_select_mode", true);
                  args.putString("contact_intent_select_from", mFrom);
                  fragment.setArguments(args);
                  transaction.add(R.id.fl_search_container, fragment, "ContactSearchFragment");
                }
              } else if (fragment != null) {
                transaction.remove(fragment);
              }
              transaction.commit();
            });
    contactSelectViewModel
        .getShowCmrViewLiveData()
        .observe(
            this,
            showView -> {
              // Same add-once or remove pattern for the AvailableCMRFragment, which goes into
              // frame_content under a fixed tag.
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              Fragment fragment = fragmentManager.findFragmentByTag("AvailableCMRFragment");
              if (showView) {
                if (fragment == null) {
                  fragment = new AvailableCMRFragment();
                  Bundle args = new Bundle();
                  args.putBoolean("contact_intent_select_mode", true);
                  args.putString("contact_intent_select_from", mFrom);
                  fragment.setArguments(args);
                  transaction.add(R.id.frame_content, fragment, "AvailableCMRFragment");
                }
              } else if (fragment != null) {
                transaction.remove(fragment);
              }
              transaction.commit();
            });
  }

  @Override
  public void onBackPressed() {
    // Back unwinds one layer at a time: first a department level, then a group level, then the
    // search overlay, then the CMR overlay. Only when all of these are at their roots does the
    // default handling finish the activity, leaving the result at its default of RESULT_CANCELED.
    // Popping a group level that the observer trimmed away changes nothing on screen, because the
    // rendered sizes then match.
    List<AllDepartments.DepartmentsBean> departments = contactSelectViewModel.getDepartments();
    if (departments.size() > 1) {
      departments.remove(departments.size() - 1);
      contactSelectViewModel.setDepartmentsStack(departments);
    } else {
      List<AllDepartments.GroupsBean> groups = contactSelectViewModel.getGroups();
      if (groups.size() > 1) {
        groups.remove(groups.size() - 1);
        contactSelectViewModel.setGroupsStack(groups);
      } else {
        if (contactSelectViewModel.isShowSearchView()) {
          contactSelectViewModel.showSearchView(false);
        } else if (contactSelectViewModel.isShowCmrView()) {
          contactSelectViewModel.showCmrView(false);
        } else {
          super.onBackPressed();
        }
      }
    }
  }

  /**
   * Each call builds a new Messenger that wraps a MyselfHandler bound to this activity.
   */
  @Override
  protected Messenger getMessenger() {
    return new Messenger(new MyselfHandler(this));
  }

  private static final class MyselfHandler extends SafeHandler<ContactSelectActivity> {

    private MyselfHandler(ContactSelectActivity owner) {
      super(owner);
    }

    @Override
    public void handleMessage(final ContactSelectActivity activity, Message msg) {
      L.i(
          TAG,
          "on sync CallEnterpriseContactFragment handleMessage : msg.what:"
              + msg.what);
      // Either of these two message codes resets the picker through handleDeleteEnterprise; every
      // other code is only logged.
      switch (msg.what) {
        case Msg.Business.BS_ENTERPRISE_CONTACT_RESET:
        case Msg.Business.BS_DELETE_ENTERPRIS:
          activity.handleDeleteEnterprise();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Resets the picker: the selection list is cleared in place and set back on the view model, both
   * stacks are cut to their root entry so the stack observers can remove every department and
   * group fragment, and the search and monitor views are switched off. Stacks already at their
   * root are left untouched.
   */
  private void handleDeleteEnterprise() {
    CopyOnWriteArrayList<AddMoreDataModel> selectList = contactSelectViewModel.getSelectContacts();
    selectList.clear();
    contactSelectViewModel.setSelectContacts(selectList);
    List<AllDepartments.DepartmentsBean> departments = contactSelectViewModel.getDepartments();
    if (departments.size() > 1) {
      departments = departments.subList(0, 1);
      contactSelectViewModel.setDepartmentsStack(departments);
    }
    List<AllDepartments.GroupsBean> groups = contactSelectViewModel.getGroups();
    if (groups.size() > 1) {
      groups = groups.subList(0, 1);
      contactSelectViewModel.setGroupsStack(groups);
    }
    contactSelectViewModel.showSearchView(false);
    contactSelectViewModel.showMonitorView(false);
  }
}
