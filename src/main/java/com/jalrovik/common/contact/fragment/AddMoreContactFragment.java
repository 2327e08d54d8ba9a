/*
 * Hosts the contact picker used when adding people to a meeting. A temporary user sees only a
 * placeholder layout. Otherwise the fragment keeps two navigation stacks, departments and groups,
 * in a ContactSelectViewModel shared through the host activity. It mirrors each stack as child
 * fragments in one container, adding a fragment when a stack grows and removing it when the stack
 * shrinks. Search and monitor overlays are added or removed from LiveData flags, and handler
 * messages reset both stacks to their roots and hide the overlays.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.xyapp.data.Msg;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;

import java.util.ArrayList;
import java.util.List;

/**
 * 存在两种UI场景
 * 1.临时用户没有企业通讯录
 * 2.企业通讯录
 */
public class AddMoreContactFragment extends ContactBaseFragment<ContactBaseViewModel> {
    public static final String TAG = "AddMoreContactFragment";
    /**
     * Set in onAttach, before onCreate uses it to obtain the view model.
     */
    private FragmentActivity hostActivity;
    private RelativeLayout rlContactTemp;
    private TextView textSearchKeyword;
    private ContactSelectViewModel contactSelectViewModel;
    /**
     * Copies of the stack contents the child fragments were last built for. The observers compare
     * them with each new stack to decide which fragments to add or remove.
     */
    private List<AllDepartments.DepartmentsBean> mDepartments = new ArrayList<>();
    private List<AllDepartments.GroupsBean> mGroups = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostActivity = getActivity();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so every fragment of that activity that asks for
        // ContactSelectViewModel this way gets the same instance and the same stacks.
        contactSelectViewModel = new ViewModelProvider(hostActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication()))
                .get(ContactSelectViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_fragment_call_addmore_enterprise_contact;
    }

    @Override
    protected void initView(View view) {
        rlContactTemp = view.findViewById(R.id.rl_contact_temp);
        textSearchKeyword = view.findViewById(R.id.text_search_keyword);
    }

    @Override
    public void onActivityCreated(@Nullable
                                          Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果是临时登录
        if (userInfo.tempUser) {
            rlContactTemp.setVisibility(View.VISIBLE);
        } else {
            // The department stack is seeded only when the view model has none, with a single root
            // entry named after the organization string. A stack already held by the view model,
            // for example after recreation, is kept as it is.
            if (contactSelectViewModel.getDepartments() == null) {
                AllDepartments.DepartmentsBean department = new AllDepartments.DepartmentsBean();
                department.setName(hostActivity.getString(R.string.jalrovik_text_organization));
                List<AllDepartments.DepartmentsBean> departmentsBeanList = new ArrayList<>();
                departmentsBeanList.add(department);
                contactSelectViewModel.setDepartmentsStack(departmentsBeanList);
            }
            // Records the current depth so the observer below reacts only to changes; with just
            // the root, mDepartments holds one entry. A view created again (the pager detaches and
            // attaches this page) keeps the depth its child fragments were built for.
            if (mDepartments.isEmpty()) {
                mDepartments.addAll(contactSelectViewModel.getDepartments());
            }

            if (contactSelectViewModel.getGroups() == null) {
                List<AllDepartments.GroupsBean> groupsBeanList = new ArrayList<>();
                //群组栈的根节点使用假 ID
                AllDepartments.GroupsBean groups = new AllDepartments.GroupsBean();
                groups.setId("fake-root");
                groups.setName(hostActivity.getString(R.string.jalrovik_text_organization));
                groupsBeanList.add(groups);
                mGroups.add(groups);
                contactSelectViewModel.setGroupsStack(groupsBeanList);
            }

            if (mGroups.isEmpty()) {
                mGroups.addAll(contactSelectViewModel.getGroups());
            }

            // Tapping the search box only sets the view model flag; the search observer below adds
            // the fragment.
            textSearchKeyword.setOnClickListener(v -> contactSelectViewModel.showSearchView(true));
            FragmentManager fragmentManager = getChildFragmentManager();
            // Looked up by tag first, so a fragment the child manager has already restored is
            // reused instead of being added a second time.
            ContactSelectFragment contactSelectFragment = (ContactSelectFragment) fragmentManager.findFragmentByTag("ContactSelectFragment");
            if (contactSelectFragment == null) {
                contactSelectFragment = new ContactSelectFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("contact_intent_select_mode", true);
                bundle.putString("contact_intent_select_from", "meeting");
                contactSelectFragment.setArguments(bundle);
                // Committing after state is saved would throw, so the fragment is not added in
                // that case.
                if (!fragmentManager.isStateSaved()) {
                    fragmentManager.beginTransaction().add(R.id.frame_content,contactSelectFragment,"ContactSelectFragment").commitNow();
                }
            }

            // 监听栈的变化，创建和删除 fragment
            contactSelectViewModel.getDepartmentsStackLiveData().observe(getViewLifecycleOwner(), departmentsBeans -> {
                // 如果数据为空或者和上一次的数量一样，则不用重新创建和删除
                if (departmentsBeans == null || departmentsBeans.size() == 0 || mDepartments.size() == departmentsBeans.size())
                    return;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // On growth, a ContactListFragment is added for each new entry and tagged with
                // that entry's union key. Example: going from depth 1 to 3 adds fragments for
                // entries 1 and 2 in one transaction.
                if (mDepartments.size() < departmentsBeans.size()) {
                    for (int i = mDepartments.size(); i < departmentsBeans.size(); i++) {
                        AllDepartments.DepartmentsBean departmentsBean = departmentsBeans.get(i);

                        if (fragmentManager.findFragmentByTag(departmentsBean.buildUnionKey()) == null) {
                            ContactListFragment contactListFragment = new ContactListFragment();

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("contact_intent_department", departmentsBean);
                            bundle.putBoolean("contact_intent_select_mode", true);
                            bundle.putString("contact_intent_select_from", "meeting");
                            contactListFragment.setArguments(bundle);

                            transaction.add(R.id.frame_content, contactListFragment, departmentsBean.buildUnionKey());
                        }
                    }
                } else {
                    // On shrink, the fragments tagged with the popped entries' keys are removed.
                    // Example: going from depth 3 back to 1 removes the fragments of entries 1 and
                    // 2.
                    for (int i = departmentsBeans.size(); i < mDepartments.size(); i++) {
                        String key = mDepartments.get(i).buildUnionKey();
                        Fragment contactListFragment = fragmentManager.findFragmentByTag(key);
                        if (contactListFragment != null) {
                            transaction.remove(contactListFragment);
                        }
                    }
                }
                // Runs synchronously, so the fragments exist or are gone before mDepartments is
                // replaced with the new stack.
                transaction.commitNow();
                mDepartments.clear();
                mDepartments.addAll(departmentsBeans);
            });
            contactSelectViewModel.getGroupsStackLiveData().observe(getViewLifecycleOwner(), groupsBeans -> {
                // 如果数据为空或者和上一次的数量一样，则不用重新创建和删除
                if (groupsBeans == null || groupsBeans.size() == 0 || mGroups.size() == groupsBeans.size())
                    return;

                if (groupsBeans.size() > 3) { // 如果大于3个层级，则把后面的层级删除。本页面最多三层。
                    groupsBeans = groupsBeans.subList(0, 3);
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // Each depth maps to its own fragment type: index 1 gets a ContactGroupFragment,
                // and index 2 gets a ContactGroupItemFragment carrying that entry's id and name.
                // Nothing is created for index 0, the root.
                if (mGroups.size() < groupsBeans.size()) {
                    for (int i = mGroups.size(); i < groupsBeans.size(); i++) {
                        AllDepartments.GroupsBean groupsBean = groupsBeans.get(i);
                        if (i == 1) {
                            if (fragmentManager.findFragmentByTag(groupsBean.buildUnionKey()) == null) {
                                ContactGroupFragment contactListFragment = new ContactGroupFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("contact_intent_select_mode", true);
                                bundle.putString("contact_intent_select_from", "meeting");
                                contactListFragment.setArguments(bundle);
                                transaction.add(R.id.frame_content, contactListFragment, groupsBean.buildUnionKey());
                            }
                        } else if (i == 2) {
                            if (fragmentManager.findFragmentByTag(groupsBean.buildUnionKey()) == null) {
                                ContactGroupItemFragment contactGroupItemFragment = new ContactGroupItemFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("contact_intent_group_id", groupsBean.getId());
                                bundle.putString("contact_intent_group_name", groupsBean.getName());
                                bundle.putBoolean("contact_intent_select_mode", true);
                                bundle.putString("contact_intent_select_from", "meeting");
                                contactGroupItemFragment.setArguments(bundle);
                                transaction.add(R.id.frame_content, contactGroupItemFragment, groupsBean.buildUnionKey());
                            }
                        }
                    }
                } else if (mGroups.size() > groupsBeans.size()) {
                    for (int i = groupsBeans.size(); i < mGroups.size(); i++) {
                        String key = mGroups.get(i).buildUnionKey();
                        Fragment contactListFragment = fragmentManager.findFragmentByTag(key);
                        if (contactListFragment != null) {
                            transaction.remove(contactListFragment);
                        }
                    }
                }
                transaction.commitNow();
                // Stores the capped list, so after an update mGroups holds at most three entries.
                mGroups.clear();
                mGroups.addAll(groupsBeans);

            });

            contactSelectViewModel.getShowSearchViewLiveData().observe(getViewLifecycleOwner(), showSearch -> {

                // A true flag adds the search fragment into the separate search container if it is
                // not already there; false removes it. A repeated value changes nothing.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment contactSearchFragment = fragmentManager.findFragmentByTag("ContactSearchFragment");
                if (showSearch) {
                    if (contactSearchFragment == null) {
                        contactSearchFragment = new ContactSearchFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("contact_intent_select_mode", true);
                        bundle.putString("contact_intent_select_from", "meeting");
                        contactSearchFragment.setArguments(bundle);
                        transaction.add(R.id.fl_search_container, contactSearchFragment, "ContactSearchFragment");
                    }
                } else {
                    if (contactSearchFragment != null) {
                        transaction.remove(contactSearchFragment);
                    }
                }

                transaction.commitNow();
            });

            // Follows the search overlay pattern and shares its container, but commits with
            // commit(), so the change is applied later on the main thread rather than immediately.
            contactSelectViewModel.getShowMonitorViewLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean showMoniter) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment contactMonitorView = fragmentManager.findFragmentByTag("AddMoreMonitorView");
                    if (showMoniter){
                        if (contactMonitorView == null) {
                            contactMonitorView = new AddMoreMonitorFragment();
                            transaction.add(R.id.fl_search_container, contactMonitorView, "AddMoreMonitorView");
                        }
                    }else{
                        if (contactMonitorView != null){
                            transaction.remove(contactMonitorView);
                        }
                    }

                    transaction.commit();
                }

            });
        }
    }

    @Override
    protected Messenger getMessenger() {
        // Each call creates a new Messenger and handler bound to this fragment; incoming messages
        // go to MyselfHandler.handleMessage.
        return new Messenger(new MyselfHandler(this));
    }

    /**
     * Cuts both stacks back to their root entry and hides the search and monitor overlays. Both
     * stacks are dereferenced directly, so onActivityCreated must already have seeded them.
     * Example: a department stack of three entries is set to its first entry alone.
     */
    private void handleDeleteEnterprise() {
        List<AllDepartments.DepartmentsBean> departments = contactSelectViewModel.getDepartments();
        // A stack already at its root is not set again.
        if (departments.size() > 1) {
            List<AllDepartments.DepartmentsBean> departmentsBeanList = departments.subList(0, 1);
            contactSelectViewModel.setDepartmentsStack(departmentsBeanList);
        }
        List<AllDepartments.GroupsBean> groups = contactSelectViewModel.getGroups();
        if (groups.size() > 1) {
            List<AllDepartments.GroupsBean> groupsBeanList = groups.subList(0, 1);
            contactSelectViewModel.setGroupsStack(groupsBeanList);
        }

        contactSelectViewModel.showSearchView(false);
        contactSelectViewModel.showMonitorView(false);
    }

    /**
     * Routes messages from the Messenger back to the owning fragment; SafeHandler passes that
     * owner into handleMessage.
     */
    private static final class MyselfHandler extends SafeHandler<AddMoreContactFragment> {

        private MyselfHandler(AddMoreContactFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(AddMoreContactFragment owner, Message msg) {
            // Every message is logged, but only the two codes below cause any action; all others
            // are ignored.
            L.i(TAG, "on sync CallEnterpriseContactFragment handleMessage : msg.what:" + msg.what);
            switch (msg.what) {
                case Msg.Business.BS_ENTERPRISE_CONTACT_RESET:
                case Msg.Business.BS_DELETE_ENTERPRIS:
                    owner.handleDeleteEnterprise();
                    break;
            }
        }
    }
}
