/*
 * Backs one ListView that mixes contact-group rows and member rows. updateViewData copies the
 * groups and members and re-reads the phone-hiding flag. getItem and getItemViewType map each flat
 * position to one list by a sort rule read once in the constructor, and getView binds a recycled
 * row through a ViewHolder. getView casts getItem's result according to the reported type, so both
 * mapping methods must agree on the order.
 */
package com.jalrovik.common.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseContactGroupAdapter extends BaseAdapter {

  private static final int DEPARTMEN_ITEM_TYPE = 0;
  private static final int MEMBER_ITEM_TYPE = 1;
  private List<AllDepartments.GroupsBean> departmentsBeanList = new ArrayList<>();
  private Context mContext;
  private final NemoAvatarLoader nemoAvatarLoader;
  private final ImageLoader imageLoader;
  private MeetingPreference meetingPreference;

  /**
   * isHidePhone is refreshed on every updateViewData, but displayOrder only in the constructor, so
   * a changed sort rule reaches only a newly built adapter.
   */
  private boolean isHidePhone;
  private String displayOrder;
  private List<DepartmentsMumber> departmentsMumbers = new ArrayList<>();

  public EnterpriseContactGroupAdapter(Context mContext, MeetingPreference meetingPreference) {
    this.meetingPreference = meetingPreference;
    nemoAvatarLoader = NemoAvatarLoader.getInstance();
    imageLoader = ImageLoader.getInstance();
    this.mContext = mContext;
    isHidePhone = meetingPreference.getIsHidePhone();
    displayOrder = meetingPreference.getContactSortRule();
  }

  /**
   * A null argument keeps that list's previous contents instead of clearing it; only a non-null
   * list, even an empty one, replaces them.
   */
  public void updateViewData(List<AllDepartments.GroupsBean> groupsResponse,
      List<DepartmentsMumber> departmentsMumber) {
    isHidePhone = meetingPreference.getIsHidePhone();
    if (groupsResponse != null) {
      departmentsBeanList.clear();
      departmentsBeanList.addAll(groupsResponse);
    }
    if (departmentsMumber != null) {
      departmentsMumbers.clear();
      departmentsMumbers.addAll(departmentsMumber);
    }
    notifyDataSetChanged();
  }


  @Override
  public int getCount() {
    return departmentsBeanList.size() + departmentsMumbers.size();
  }

  @Override
  public Object getItem(int position) {
    // Departments-first rules and any unrecognised or null rule put groups first: with 2 groups
    // and 3 members, positions 0-1 are groups and 2-4 are members. A member index past the end is
    // clamped to the last member, so position 6 gives index 2; with an empty member list the clamp
    // is -1 and get throws.
    if ("DEP_DEVICE_USER".equals(displayOrder) || "DEP_USER_DEVICE".equals(displayOrder)) {
      if (position < departmentsBeanList.size()) {
        return departmentsBeanList.get(position);
      } else {
        return departmentsMumbers.get(
            position - departmentsBeanList.size() >= departmentsMumbers.size()
                ? departmentsMumbers.size() - 1 : position - departmentsBeanList.size());
      }
    } else if ("USER_DEVICE_DEP".equals(displayOrder)) {
      // USER_DEVICE_DEP puts members first, so with 3 members position 3 is group 0, and the group
      // index is clamped in the same way.
      if (position > (departmentsMumbers.size() - 1)) {
        return departmentsBeanList.get(position - departmentsMumbers.size() >= departmentsBeanList.size()
            ? departmentsBeanList.size() - 1 : position - departmentsMumbers.size());
      }
      return departmentsMumbers.get(position);
    } else {
      if (position < departmentsBeanList.size()) {
        return departmentsBeanList.get(position);
      } else {
        return departmentsMumbers.get(
            position - departmentsBeanList.size() >= departmentsMumbers.size()
                ? departmentsMumbers.size() - 1 : position - departmentsBeanList.size());
      }
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Two types, one per list; ListView recycles each type separately, so a convertView was always
    // last bound as the same type.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Must follow getItem's ordering exactly, since getView casts by the type returned here.
    if ("DEP_DEVICE_USER".equals(displayOrder) || "DEP_USER_DEVICE".equals(displayOrder)) {
      if (position < departmentsBeanList.size()) {
        return DEPARTMEN_ITEM_TYPE;
      } else {
        return MEMBER_ITEM_TYPE;
      }
    } else if ("USER_DEVICE_DEP".equals(displayOrder)) {
      if (position > (departmentsMumbers.size() - 1)) {
        return DEPARTMEN_ITEM_TYPE;
      }
      return MEMBER_ITEM_TYPE;
    } else {
      if (position < departmentsBeanList.size()) {
        return DEPARTMEN_ITEM_TYPE;
      } else {
        return MEMBER_ITEM_TYPE;
      }
    }
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    int viewType = getItemViewType(position);
    ViewHolder holder;
    // Rows are inflated once, and their child views are cached in the tag.
    if (view == null) {
      holder = new ViewHolder();
      view = View.inflate(mContext, R.layout.xy_enterprise_contact_group_adapter_chat, null);
      holder.tvTitle = (TextView) view.findViewById(R.id.name);
      holder.filename = (TextView) view.findViewById(R.id.filename);
      holder.state = (TextView) view.findViewById(R.id.state);
      holder.account = view.findViewById(R.id.account);
      holder.iconState = (ImageView) view.findViewById(R.id.icon_state);
      holder.tvAvatar = (RoundedImageView) view.findViewById(R.id.head_img);
      holder.img_right_arraw = (ImageView) view.findViewById(R.id.img_right_arraw);
      holder.tvPosition = view.findViewById(R.id.tv_position);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    switch (viewType) {
      case MEMBER_ITEM_TYPE:
        DepartmentsMumber departmentsMumber = (DepartmentsMumber) getItem(position);

        holder.img_right_arraw.setVisibility(View.GONE);
        holder.filename.setVisibility(View.GONE);
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvPosition.setVisibility(View.GONE);
        // With phone hiding on, "/" plus the number appears only for members without a phone. With
        // it off, an empty hide field shows the phone, or the number without one, and PHONE acts
        // like phone hiding on. Other hide values hide the account.
        if (isHidePhone) {
          if (TextUtils.isEmpty(departmentsMumber.getPhone())) {

            holder.account.setVisibility(View.VISIBLE);
            holder.account.setText("/" + departmentsMumber.getNumber());
          } else {
            holder.account.setVisibility(View.GONE);
          }
        } else {
          if (TextUtils.isEmpty(departmentsMumber.getHide())) {
            holder.account.setVisibility(View.VISIBLE);
            String account = "/";
            if (TextUtils.isEmpty(departmentsMumber.getPhone())) {
              account += departmentsMumber.getNumber();
            } else {
              account += departmentsMumber.getPhone();
            }
            holder.account.setText(account);
          } else {
            if ("PHONE".equals(departmentsMumber.getHide())) {
              if (TextUtils.isEmpty(departmentsMumber.getPhone())) {
                holder.account.setVisibility(View.VISIBLE);
                String account = "/";
                account += departmentsMumber.getNumber();
                holder.account.setText(account);
              } else {
                holder.account.setVisibility(View.GONE);
              }
            } else {
              holder.account.setVisibility(View.GONE);
            }
          }
        }
        holder.tvTitle.setText(departmentsMumber.getName());

        // Client type 0 gets an oval avatar loaded from the member's URL with a fixed user
        // placeholder, preceded by invalidView on the recycled view.
        if (departmentsMumber.getClientType() == 0) {
          holder.tvAvatar.setOval(true);
          holder.tvTitle.setText(departmentsMumber.getName());
          nemoAvatarLoader.invalidView(holder.tvAvatar);
          imageLoader.load(departmentsMumber.getAvatar(), holder.tvAvatar,
              R.drawable.xy_ic_contact_detail_user_capture);
          ContactUtils.updateDeviceState(mContext, departmentsMumber, holder.iconState, holder.state);

        } else {
          // Other types get a square avatar, and clear drops any load left on the recycled view.
          // H323, TV box and Bruce types then get a fixed small icon; other devices get both
          // NemoAvatarLoader requests.
          holder.tvAvatar.setOval(false);
          imageLoader.clear(holder.tvAvatar);
          if (RemoteType.isH323(departmentsMumber.getClientType())) {
            //H323头像
            holder.tvAvatar.setImageResource(R.drawable.xy_ic_h323_small);
          } else if (RemoteType.isTVBox(departmentsMumber.getClientType())) {
            //电视版头像
            holder.tvAvatar.setImageResource(R.drawable.xy_ic_ce_small);
          } else if(RemoteType.isBruce(departmentsMumber.getClientType())){
            //Bruce头像
            holder.tvAvatar.setImageResource(R.drawable.xy_ic_me_small);
          }else {
            nemoAvatarLoader
                    .loadNemoMemberAvatar(mContext, departmentsMumber.getAvatar(), holder.tvAvatar,
                            R.drawable.xy_ic_nemo_circle_nemo, R.drawable.xy_ic_nemo_circle_nemo);
            nemoAvatarLoader
                    .loadNemoBigAvatar(mContext, departmentsMumber.getAvatar(), holder.tvAvatar,
                            R.drawable.xy_ic_nemo_big, R.drawable.xy_ic_nemo_big);
          }
          holder.tvTitle.setText(departmentsMumber.getName());
          ContactUtils.updateDeviceState(mContext, departmentsMumber, holder.iconState, holder.state);
        }
        //限制tvTitle最大宽度，避免名称过长挤压头像等控件
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The name cap is the screen width minus the avatar and tvPosition widths and 50dp. E.g.
        // 1080px at density 3, with a 120px avatar and tvPosition at 0, gives 1080 - (120 + 150) =
        // 810px. Widths are 0 before layout.
        int shouldExpandWidth = screenWidth - (holder.tvAvatar.getWidth() + holder.tvPosition.getWidth() + SizeConvert.dp2px(50));
        holder.tvTitle.setMaxWidth(shouldExpandWidth);
        break;
      case DEPARTMEN_ITEM_TYPE:
        AllDepartments.GroupsBean departmentsBean = (AllDepartments.GroupsBean) getItem(position);
        // Group rows show only filename with the group name, hiding the presence, account and
        // member name views.
        holder.filename.setText(departmentsBean.getName());

        holder.state.setVisibility(View.GONE);
        holder.iconState.setVisibility(View.GONE);
        holder.account.setVisibility(View.GONE);
        holder.filename.setVisibility(View.VISIBLE);
        holder.tvTitle.setVisibility(View.GONE);
        break;
    }
    return view;
  }

  /**
   * Holds each row's child views, looked up once when the row is inflated.
   */
  static final class ViewHolder {

    TextView tvTitle;
    TextView tvPosition;
    TextView filename;
    TextView state;
    TextView account;
    ImageView iconState;
    RoundedImageView tvAvatar;
    ImageView img_right_arraw;
  }

}
