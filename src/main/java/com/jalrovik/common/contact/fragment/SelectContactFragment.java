/*
 * Hosts the contact picker in select mode by stacking child fragments in one container, driven by
 * the department and group breadcrumb stacks held in a shared ContactSelectViewModel. The view
 * model is scoped to the host activity, so the stacks outlive this fragment. Each stack is seeded
 * with a root entry on first use. Observers compare every new stack with a local mirror
 * (mDepartments, mGroups), then add fragments for pushed levels or remove fragments for popped
 * ones. Each fragment is tagged with its entry's union key so it can be found again. Search and
 * monitor overlays are toggled in a second container, and a handler message resets both stacks to
 * their root.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.xyapp.data.Msg;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.common.contact.activity.ShareContactActivity;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;

import java.util.ArrayList;
import java.util.List;

public class SelectContactFragment extends ContactBaseFragment<ContactBaseViewModel> {

    public static final String TAG = "SelectContactFragment";

    private TextView textSearchKeyword;

    /**
     * Assigned in both onAttach overloads by casting, so the host must be a ShareContactActivity;
     * onCreate needs it to build the view model.
     */
    private ShareContactActivity hostActivity;

    /**
     * Obtained with the activity as owner, so any fragment of the same activity asking for
     * ContactSelectViewModel gets this same instance and stacks.
     */
    private ContactSelectViewModel contactSelectViewModel;

    /**
     * Mirrors of the last stacks already turned into child fragments; the observers compare the
     * new LiveData list with these sizes to decide which levels to add or remove.
     */
    private List<AllDepartments.DepartmentsBean> mDepartments = new ArrayList<>();
    private List<AllDepartments.GroupsBean> mGroups = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (ShareContactActivity) getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (ShareContactActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity-owned store keeps the stacks across this fragment's view recreation, as
        // long as the activity lives.
        contactSelectViewModel = new ViewModelProvider(hostActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(ContactSelectViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_fragment_cloud_select_contact;
    }

    @Override
    protected void initView(View view) {
        textSearchKeyword = view.findViewById(R.id.text_search_keyword);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First use only: seeds the department stack with a root labelled with the organization
        // string, so the stack is never empty when mirrored.
        if (contactSelectViewModel.getDepartments() == null) {
            AllDepartments.DepartmentsBean root = new AllDepartments.DepartmentsBean();
            root.setName(hostActivity.getString(R.string.jalrovik_text_organization));
            List<AllDepartments.DepartmentsBean> departmentsBeans = new ArrayList<>();
            departmentsBeans.add(root);
            contactSelectViewModel.setDepartmentsStack(departmentsBeans);
        }
        // The mirror starts equal to the stored stack, so when the observer first delivers that
        // same list the sizes match and nothing is added.
        mDepartments.clear();
        mDepartments.addAll(contactSelectViewModel.getDepartments());

        //组织上始化面包屑
        if (contactSelectViewModel.getGroups() == null) {
            // Same seeding for the group stack; the root gets a fixed id rather than one from the
            // server.
            List<AllDepartments.GroupsBean> groups = new ArrayList<>();
            AllDepartments.GroupsBean root = new AllDepartments.GroupsBean();
            root.setId("fake-root");
            root.setName(hostActivity.getString(R.string.jalrovik_text_organization));
            groups.add(root);
            mGroups.add(root);
            contactSelectViewModel.setGroupsStack(groups);
        }
        mGroups.clear();
        mGroups.addAll(contactSelectViewModel.getGroups());

        // The click only flips a view model flag; the showSearchView observer below does the
        // fragment work.
        textSearchKeyword.setOnClickListener(v -> {
            contactSelectViewModel.showSearchView(true);

        });
        FragmentManager fragmentManager = getChildFragmentManager();
        // Looked up by tag first, so after recreation the restored child is reused instead of a
        // second base list being added.
        ContactSelectFragment selectFragment = (ContactSelectFragment) fragmentManager.findFragmentByTag("ContactSelectFragment");
        if (selectFragment == null) {
            selectFragment = new ContactSelectFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("contact_intent_select_mode", true);
            selectFragment.setArguments(bundle);
            // commitNow throws once state is saved, so the base list is not added in that case.
            if (!fragmentManager.isStateSaved()) {
                fragmentManager.beginTransaction().add(R.id.frame_content, selectFragment, "ContactSelectFragment").commitNow();
            }
        }

        // Example: mirror [root], new stack [root, A, B] adds list fragments for A and B; a later
        // stack [root] removes the fragments tagged with A's and B's keys.
        contactSelectViewModel.getDepartmentsStackLiveData().observe(getViewLifecycleOwner(), departmentsBeans -> {
            // Equal sizes count as no change, so swapping one level for another at the same depth
            // adds or removes nothing.
            if (departmentsBeans != null && departmentsBeans.size() != 0 && mDepartments.size() != departmentsBeans.size()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (mDepartments.size() < departmentsBeans.size()) {//新增
                    // Only the new tail is handled; each new list fragment gets its department as
                    // a Parcelable argument and is stacked on the same container above earlier
                    // levels.
                    for (int i = mDepartments.size(); i < departmentsBeans.size(); i++) {
                        AllDepartments.DepartmentsBean departmentsBean = departmentsBeans.get(i);
                        // A fragment already present under this key is kept rather than
                        // duplicated.
                        Fragment existsFragment = fragmentManager.findFragmentByTag(departmentsBean.buildUnionKey());
                        if (existsFragment == null) {
                            ContactListFragment contactListFragment = new ContactListFragment();
                            Bundle args = new Bundle();
                            args.putParcelable("contact_intent_department", departmentsBean);
                            args.putBoolean("contact_intent_select_mode", true);
                            contactListFragment.setArguments(args);
                            ft.add(R.id.frame_content, contactListFragment, departmentsBean.buildUnionKey());
                        }
                    }
                } else {//减少
                    // Popped entries are no longer in the new list, so their tags come from the
                    // old mirror.
                    for (int i = departmentsBeans.size(); i < mDepartments.size(); i++) {
                        Fragment fragment = fragmentManager.findFragmentByTag(mDepartments.get(i).buildUnionKey());
                        if (fragment != null) {
                            ft.remove(fragment);
                        }
                    }
                }
                // Committed synchronously before the mirror is replaced, so the next diff and any
                // tag lookup see the current fragments.
                ft.commitNow();
                mDepartments.clear();
                mDepartments.addAll(departmentsBeans);
            }
        });

        contactSelectViewModel.getGroupsStackLiveData().observe(getViewLifecycleOwner(), groupsBeans -> {
            if (groupsBeans != null && groupsBeans.size() != 0 && mGroups.size() != groupsBeans.size()) {
                // Depth is capped at three: index 1 opens the group list and index 2 opens one
                // group's members. Example: a stack of five entries is cut to entries 0 to 2
                // before diffing, and that cut list becomes the mirror.
                if (groupsBeans.size() > 3) {
                    groupsBeans = groupsBeans.subList(0, 3);
                }
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (mGroups.size() < groupsBeans.size()) {//新增
                    for (int i = mGroups.size(); i < groupsBeans.size(); i++) {
                        // Index 0 matches neither branch, so no fragment is added for the root
                        // level.
                        if (i == 1) {
                            AllDepartments.GroupsBean groupsBean = groupsBeans.get(i);
                            Fragment contactGroupFragment = fragmentManager.findFragmentByTag(groupsBean.buildUnionKey());
                            if (contactGroupFragment == null) {
                                contactGroupFragment = new ContactGroupFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("contact_intent_select_mode", true);
                                contactGroupFragment.setArguments(args);
                                ft.add(R.id.frame_content, contactGroupFragment, groupsBean.buildUnionKey());
                            }
                        } else if (i == 2) {
                            AllDepartments.GroupsBean groupsBean = groupsBeans.get(i);
                            Fragment groupItemFragment = fragmentManager.findFragmentByTag(groupsBean.buildUnionKey());
                            if (groupItemFragment == null) {
                                groupItemFragment = new ContactGroupItemFragment();
                                Bundle args = new Bundle();
                                // The member page gets the group's id and name as plain string
                                // arguments.
                                args.putString("contact_intent_group_id", groupsBean.getId());
                                args.putString("contact_intent_group_name", groupsBean.getName());
                                args.putBoolean("contact_intent_select_mode", true);
                                groupItemFragment.setArguments(args);
                                ft.add(R.id.frame_content, groupItemFragment, groupsBean.buildUnionKey());
                            }
                        }
                    }
                } else if (mGroups.size() > groupsBeans.size()) {//减少
                    // As with departments, fragments to remove are found through the old mirror's
                    // keys.
                    for (int i = groupsBeans.size(); i < mGroups.size(); i++) {
                        Fragment fragment = fragmentManager.findFragmentByTag(mGroups.get(i).buildUnionKey());
                        if (fragment != null) {
                            ft.remove(fragment);
                        }
                    }
                }
                ft.commitNow();
                mGroups.clear();
                mGroups.addAll(groupsBeans);
            }
        });
        // The search overlay lives in its own container: it is added once when the flag is true
        // and removed when false; an empty transaction is still committed when there is nothing to
        // change.
        contactSelectViewModel.getShowSearchViewLiveData().observe(getViewLifecycleOwner(), showSearch -> {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment contactSearchFragment = fragmentManager.findFragmentByTag("ContactSearchFragment");
            if (showSearch) {
                if (contactSearchFragment == null) {
                    contactSearchFragment = new ContactSearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("contact_intent_select_mode", true);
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
        // Same toggle for the monitor overlay in the same container, but committed with commit(),
        // so the change is applied later on the main thread rather than immediately.
        contactSelectViewModel.getShowMonitorViewLiveData().observe(getViewLifecycleOwner(), show -> {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment addMoreMonitorView = fragmentManager.findFragmentByTag("AddMoreMonitorView");
            if (show) {
                if (addMoreMonitorView == null) {
                    addMoreMonitorView = new AddMoreMonitorFragment();
                    transaction.add(R.id.fl_search_container, addMoreMonitorView, "AddMoreMonitorView");
                }
            } else {
                if (addMoreMonitorView != null) {
                    transaction.remove(addMoreMonitorView);
                }
            }
            transaction.commit();
        });
    }

    @Override
    protected Messenger getMessenger() {
        // Each call wraps a new handler around this fragment, and message handling calls back into
        // it through that handler.
        return new Messenger(new MyselfHandler(this));
    }

    /**
     * Resets navigation to the root. Each stack is cut to its first entry, and the observers then
     * remove every deeper child fragment. Both overlays are also hidden. A stack with one entry is
     * left unchanged.
     */
    private void handleDeleteEnterprise() {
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

    /**
     * Static, so it holds no implicit reference to the fragment; the SafeHandler base passes the
     * instance into handleMessage.
     */
    private static final class MyselfHandler extends SafeHandler<SelectContactFragment> {

        private MyselfHandler(SelectContactFragment instance) {
            super(instance);
        }

        @Override
        public void handleMessage(SelectContactFragment fragment, Message msg) {
            L.i(TAG, "on sync CallEnterpriseContactFragment handleMessage : msg.what:" + msg.what);
            int msgWhat = msg.what;
            switch (msgWhat) {
                // Both codes trigger the same reset; any other code is only logged.
                case Msg.Business.BS_ENTERPRISE_CONTACT_RESET:
                case Msg.Business.BS_DELETE_ENTERPRIS:
                    fragment.handleDeleteEnterprise();
                    break;
                default:
                    break;

            }
        }

    }
}
