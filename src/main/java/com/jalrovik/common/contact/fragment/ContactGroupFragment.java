/*
 * Shows the enterprise directory as a list of department groups, with two modes chosen by the
 * fragment arguments. In browse mode, tapping a group opens a separate activity for that group. In
 * select mode, the tap pushes the group onto a group stack held by an activity-scoped
 * ContactSelectViewModel, and a horizontal breadcrumb header is drawn from that stack. onAttach
 * must store hostActivity before onCreate, because onCreate builds that shared view model from it.
 * initView creates the adapter before onActivityCreated starts observing group data and draws the
 * header.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.recycle.PageStatus;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.common.contact.activity.EnterpriseContactGroupItemActivity;
import com.jalrovik.common.contact.adapter.EnterpriseContactGroupAdapter;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.common.contact.viewmodel.EnterpriseGroupFragmentViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.AllDepartments.GroupsBean;

import java.util.List;

/**
 * 企业通讯录
 */
public class ContactGroupFragment extends ContactBaseFragment<ContactBaseViewModel> implements View.OnClickListener {

  public static final String TAG = "ContactGroupFragment";

  private ListView sortlist;
  private Activity hostActivity;
  private EnterpriseContactGroupAdapter adapter;

  private HorizontalScrollView hsv;
  private LinearLayout horizontalView;
  private View vDivider;

  private EnterpriseGroupFragmentViewModel groupViewModel;
  private RelativeLayout emptyEnterpriseView;  //通讯录为空时展示
  private FrameLayout hasEnterpriseView;
  private RelativeLayout loadingLayout;
  private Drawable imgArrowRightDrawable;
  /**
   * Read once in onCreate; it decides both the header visibility in initView and what a group tap
   * does.
   */
  private boolean selectMode = false;
  /**
   * Scoped to the host activity rather than this fragment, so its group stack is shared with
   * whatever else the activity hosts.
   */
  private ContactSelectViewModel contactSelectViewModel;


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    hostActivity = getActivity();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    hostActivity = activity;
  }

  @Override
  public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if(arguments != null){
      // Defaults to browse mode when the key is absent.
      selectMode = arguments.getBoolean("contact_intent_select_mode",false);
    }
    groupViewModel = new ViewModelProvider(this).get(EnterpriseGroupFragmentViewModel.class);
    groupViewModel.setUserId(userInfo.userId);
    // The cast requires the host activity to implement ViewModelStoreOwner.
    contactSelectViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(ContactSelectViewModel.class);
    imgArrowRightDrawable = XYVectorDrawableCompat.create(getResources(),R.drawable.xy_ic_contact_arrow_right,getContext().getTheme());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.xy_fragment_contact_group;
  }

  @Override
  protected void initView(View view) {
    sortlist = (ListView) view.findViewById(R.id.sortlist);
    hsv = view.findViewById(R.id.hsv);
    horizontalView = view.findViewById(R.id.horizontal_view);
    vDivider = view.findViewById(R.id.view_divider);
    emptyEnterpriseView = (RelativeLayout) view.findViewById(R.id.empty_enterprise_view);
    hasEnterpriseView = (FrameLayout) view.findViewById(R.id.has_enterprise_view);
    loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
    hsv.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    vDivider.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    sortlist.setDividerHeight(0);
    adapter = new EnterpriseContactGroupAdapter(hostActivity,meetingPreference);
    sortlist.setAdapter(adapter);
    sortlist.setOnItemClickListener((parent, view1, position, id) -> {
      // only group items (view type 0) are clickable
      if(position<0 || adapter.getItemViewType(position)!= 0 ) return;
      // A view type of 0 guarantees the item is a GroupsBean, so the cast cannot fail here.
      GroupsBean groupsBean = (GroupsBean) adapter.getItem(position);
      handleGroupClick(groupsBean);
    });
  }

  @Override
  public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getEnterpriseGroupInfo();
    updateDepartmentHeader();
  }

  private void updateDepartmentHeader() {
      List<GroupsBean> groups = contactSelectViewModel.getGroups();
      // Nothing is drawn with fewer than two stacked groups. Otherwise only the first two entries
      // of the stack become breadcrumbs.
      if(groups== null||groups.size()<2) return;
      List<GroupsBean> subList = groups.subList(0, 2);
      // Clears the previous crumbs so a repeated call does not append duplicates.
      horizontalView.removeAllViews();
      for (int i = 0; i < subList.size(); i++) {
        View dpmentView = View.inflate(getContext(), R.layout.xy_contact_dpment_item, null);
        TextView txtDpname = (TextView) dpmentView.findViewById(R.id.txt_dpname);
        ImageView arrowView = (ImageView) dpmentView.findViewById(R.id.contact_arrow);
        LinearLayout dpmentLayout = (LinearLayout) dpmentView.findViewById(R.id.dpment_layout);
        arrowView.setImageDrawable(imgArrowRightDrawable);
        // With stack [A, B], A gets the theme colour, a visible arrow, a click listener and its
        // bean as the tag. B, the last crumb, is greyed out, has no arrow and is not clickable.
        if (i == subList.size() - 1) {
          txtDpname.setTextColor(getResources().getColor(R.color.xy_color_99393946));
          arrowView.setVisibility(View.GONE);
        } else {
          txtDpname.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
          arrowView.setVisibility(View.VISIBLE);
          dpmentLayout.setOnClickListener(this);
          dpmentLayout.setTag(subList.get(i));
        }
        txtDpname.setText(subList.get(i).getName());
        horizontalView.addView(dpmentView);
      }
      // The delay lets the new crumbs be laid out before scrolling, so the rightmost crumb ends up
      // in view.
      hsv.postDelayed(() -> {
              hsv.fullScroll(View.FOCUS_RIGHT);
      }, 100);
  }

  private void handleGroupClick(GroupsBean groupsBean) {
    if(selectMode) {
      // Appends to the list returned by the view model, then hands it back through setGroupsStack.
      List<GroupsBean> groups = contactSelectViewModel.getGroups();
      groups.add(groupsBean);
      contactSelectViewModel.setGroupsStack(groups);
    } else {
      Intent intent = new Intent(hostActivity, EnterpriseContactGroupItemActivity.class);
      intent.putExtra("contact_intent_group_id", groupsBean.getId());
      intent.putExtra("contact_intent_group_name", groupsBean.getName());
      startActivity(intent);
    }
  }

  /**
   * 获取当前用户的企业通讯录
   */
  private void getEnterpriseGroupInfo() {
    // The observer is tied to this fragment's view lifecycle. Each emission switches the UI to the
    // content state and replaces the adapter's groups, passing null as the second argument.
    groupViewModel.getEnterpriseGroupInfo().observe(getViewLifecycleOwner(), new Observer<AllDepartments>() {
      @Override public void onChanged(AllDepartments allDepartments) {
        updateViewState(PageStatus.PAGE_CONTENT);
        adapter.updateViewData(allDepartments.getGroups(), null);
      }
    });
  }

  //更新ui状态
  private void updateViewState(int state) {
    // PAGE_LOADING shows only the loading layout, and PAGE_CONTENT shows only the content frame.
    // Any other value leaves visibility unchanged.
    switch (state) {
      case PageStatus.PAGE_LOADING: //正在加载
        hasEnterpriseView.setVisibility(View.GONE);
        emptyEnterpriseView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        break;
      case PageStatus.PAGE_CONTENT:
        emptyEnterpriseView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        hasEnterpriseView.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public void onClick(View view) {
    if(view.getId()==R.id.dpment_layout) {
      GroupsBean tag = (GroupsBean) view.getTag();
      List<GroupsBean> groups = contactSelectViewModel.getGroups();
      // The crumb's tag is the bean stored in updateDepartmentHeader. A tag that is no longer in
      // the stack is ignored.
      int index = groups.indexOf(tag);
      if(index==-1) return;
      if(index+1>groups.size()) return;
      // Trims the stack back to the tapped crumb, inclusive. For stack [A, B], tapping A (index 0)
      // keeps [A].
      List<GroupsBean> subList = groups.subList(0, index + 1);
      contactSelectViewModel.setGroupsStack(subList);
    }
  }
}
