/*
 * Backs one ListView that mixes department rows and member rows. updateListView copies both lists
 * and re-reads the phone-hiding flag and sort rule from MeetingPreference. getItem and
 * getItemViewType map each flat position onto one of the two lists using that sort rule, and
 * getView binds a recycled row through a ViewHolder. The two mapping methods must stay in step,
 * because getView casts whatever getItem returns according to the type that getItemViewType
 * reports.
 */
package com.jalrovik.common.contact.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.IconType;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseContactAdapter extends BaseAdapter {

  /**
   * Two view types give ListView separate recycle pools, so a convertView passed to getView was
   * last bound as the same type.
   */
  public static final int ITEM_TYPE_COUNT = 2;
  public static final int ITEM_TYPE_DEPARTMENT = 0;
  public static final int ITEM_TYPE_MEMBER = 1;
  private List<AllDepartments.DepartmentsBean> departmentList;
  private List<DepartmentsMumber> departmentsMumberList;
  private Context mContext;
  private boolean selectMode = false;
  private boolean isChangeStateMode = false;
  private ImageLoader imageLoader;
  private NemoAvatarLoader nemoAvatarLoader;
  private MeetingPreference meetingPreference;

  /**
   * Snapshots of MeetingPreference, read in the constructor and again on each updateListView, so a
   * changed preference shows only after the next update.
   */
  private boolean isHidePhone;
  private String displayOrder;

  public EnterpriseContactAdapter(Context context, MeetingPreference meetingPreference) {
    this.meetingPreference = meetingPreference;
    this.imageLoader = ImageLoader.getInstance();
    this.nemoAvatarLoader = NemoAvatarLoader.getInstance();
    mContext = context;
    departmentList = new ArrayList<>();
    departmentsMumberList = new ArrayList<>();
    isHidePhone = meetingPreference.getIsHidePhone();
    displayOrder = meetingPreference.getContactSortRule();
  }

  /**
   * Applied when rows are next bound; nothing is redrawn from here.
   */
  public void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
  }

  public void setChangeStateMode(boolean isChangeStateMode) {
    this.isChangeStateMode = isChangeStateMode;
  }

  /**
   * A null list counts as empty. Both lists are cleared and refilled, never replaced, and the
   * preference snapshots are refreshed before notifyDataSetChanged so the redraw uses the current
   * sort rule.
   */
  public synchronized void updateListView(List<AllDepartments.DepartmentsBean> departmentList,
      List<DepartmentsMumber> departmentsMumberList) {
    isHidePhone = meetingPreference.getIsHidePhone();
    displayOrder = meetingPreference.getContactSortRule();
    this.departmentList.clear();
    if (departmentList != null) {
      this.departmentList.addAll(departmentList);
    }
    this.departmentsMumberList.clear();
    if (departmentsMumberList != null) {
      this.departmentsMumberList.addAll(departmentsMumberList);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return departmentList.size() + departmentsMumberList.size();
  }

  @Override
  public Object getItem(int position) {
    // Both DEP_* rules, and any other or null rule, put departments first: with 3 departments and
    // 2 members, positions 0-2 are departments and 3-4 are members. A member index past the end is
    // clamped to the last member, so position 6 gives index 1; with an empty member list the clamp
    // is -1 and get throws.
    if ("DEP_DEVICE_USER".equals(displayOrder) || "DEP_USER_DEVICE".equals(displayOrder)) {
      if (position < departmentList.size()) {
        return departmentList.get(position);
      } else {
        return departmentsMumberList.get(
            position - departmentList.size() >= departmentsMumberList.size()
                ? departmentsMumberList.size() - 1 : position - departmentList.size());
      }
    } else if ("USER_DEVICE_DEP".equals(displayOrder)) {
      // USER_DEVICE_DEP puts members first: with 2 members and 3 departments, positions 0-1 are
      // members and position 2 maps to department 0, with the same clamp on the department index.
      if (position > (departmentsMumberList.size() - 1)) {
        return departmentList.get(
            position - departmentsMumberList.size() >= departmentList.size()
                ? departmentList.size() - 1 : position - departmentsMumberList.size());
      }

      return departmentsMumberList.get(position);
    } else {
      if (position < departmentList.size()) {
        return departmentList.get(position);
      } else {
        return departmentsMumberList.get(
            position - departmentList.size() >= departmentsMumberList.size()
                ? departmentsMumberList.size() - 1 : position - departmentList.size());
      }
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return ITEM_TYPE_COUNT;
  }

  @Override
  public int getItemViewType(int position) {
    // Must mirror getItem's ordering exactly, since getView casts getItem's result by this type
    // and a mismatch throws ClassCastException.
    if ("DEP_DEVICE_USER".equals(displayOrder) || "DEP_USER_DEVICE".equals(displayOrder)) {
      if (position < departmentList.size()) {
        return ITEM_TYPE_DEPARTMENT;
      } else {
        return ITEM_TYPE_MEMBER;
      }
    } else if ("USER_DEVICE_DEP".equals(displayOrder)) {
      if (position > (departmentsMumberList.size() - 1)) {
        return ITEM_TYPE_DEPARTMENT;
      }
      return ITEM_TYPE_MEMBER;
    } else {
      if (position < departmentList.size()) {
        return ITEM_TYPE_DEPARTMENT;
      } else {
        return ITEM_TYPE_MEMBER;
      }
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int viewType = getItemViewType(position);
    ViewHolder holder;
    // Each row is inflated once, and its child views are cached in a ViewHolder kept as the view's
    // tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(mContext)
          .inflate(R.layout.xy_enterprise_contact_adapter_chat, null);
      holder.tvTitle = (TextView) convertView.findViewById(R.id.name);
      holder.filename = (TextView) convertView.findViewById(R.id.filename);
      holder.state = (TextView) convertView.findViewById(R.id.state);
      holder.account = (TextView) convertView.findViewById(R.id.account);
      holder.iconState = (ImageView) convertView.findViewById(R.id.icon_state);
      holder.tvAvatar = (RoundedImageView) convertView.findViewById(R.id.head_img);
      holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
      holder.img_right_arraw = (ImageView) convertView.findViewById(R.id.img_right_arraw);
      holder.checkbutton = (ImageView) convertView.findViewById(R.id.action_checkbutton);
      holder.tvIncall = (TextView) convertView.findViewById(R.id.prompt_in_calling);
      holder.tvTemp =convertView.findViewById(R.id.tv_user_temp);
      holder.tvPosition = convertView.findViewById(R.id.tv_position);
      ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) holder.tvTitle.getLayoutParams();
      holder.titleRightMargin = titleLp != null ? titleLp.rightMargin : 0;
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Department rows hide the button again below, so select mode only shows it on member rows.
    if (selectMode) {
      holder.checkbutton.setVisibility(View.VISIBLE);
    } else {
      holder.checkbutton.setVisibility(View.GONE);
    }

    switch (viewType) {
      case ITEM_TYPE_DEPARTMENT:
        AllDepartments.DepartmentsBean department = (AllDepartments.DepartmentsBean) getItem(position);

        holder.state.setVisibility(View.GONE);
        holder.iconState.setVisibility(View.GONE);
        holder.account.setVisibility(View.GONE);
        holder.filename.setVisibility(View.VISIBLE);
        holder.tvTitle.setVisibility(View.GONE);
        holder.tvPosition.setVisibility(View.GONE);
        holder.checkbutton.setVisibility(View.GONE);
        holder.tvTemp.setVisibility(View.GONE);

        // A null department or an empty name clears filename, so a recycled row shows nothing.
        if (null != department && !TextUtils.isEmpty(department.getName())) {
          holder.filename.setText(department.getName());
        } else {
          holder.filename.setText("");
        }

        break;
      case ITEM_TYPE_MEMBER:
        DepartmentsMumber departmentsMumber = (DepartmentsMumber) getItem(position);

        holder.img_right_arraw.setVisibility(View.GONE);
        holder.filename.setVisibility(View.GONE);
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvPosition.setVisibility(View.GONE);
        // Account text is always prefixed with "/". With phone hiding on, the number is shown only
        // for members without a phone, and otherwise the account line is hidden.
        if (isHidePhone) {
          if (TextUtils.isEmpty(departmentsMumber.getPhone())) {

            holder.account.setVisibility(View.VISIBLE);
            holder.account.setText("/" + departmentsMumber.getNumber());
          } else {
            holder.account.setVisibility(View.GONE);
          }
        } else {
          // With phone hiding off, an empty hide field shows the phone, or the number when there
          // is no phone, and a hide value of PHONE behaves like phone hiding on. Any other hide
          // value hides the account line.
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
        // A positive expiration time shows tvTemp, and the title's right margin then reserves
        // tvTemp's width plus 20dp; getWidth is 0 before the row is laid out, so a first bind
        // reserves only the 20dp.
        boolean expired = departmentsMumber.getExpirationTime() > 0;
        holder.tvTemp.setVisibility(expired ? View.VISIBLE : View.GONE);
        if(expired){
         ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.tvTitle.getLayoutParams();
         if(lp != null){
           lp.rightMargin = holder.tvTemp.getWidth() + SizeConvert.dp2px(20);
         }
        } else {
         ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.tvTitle.getLayoutParams();
         if(lp != null){
           lp.rightMargin = holder.titleRightMargin;
         }
        }

        String name = departmentsMumber.getName();
        holder.tvTitle.setText(name);
        // The per-client-type icon, used as placeholder and error image, or loaded directly for
        // device types that skip the avatar URL.
        int defaultImg = IconType.getIcon(departmentsMumber.getClientType());
        // User types get an oval avatar loaded from the member's URL, after which the presence
        // icon and text are updated.
        if (IconType.isUser(departmentsMumber.getClientType())) {
          //用户头像
          holder.tvAvatar.setOval(true);
          nemoAvatarLoader.invalidView(holder.tvAvatar);
          RequestOptions requestOptions = new RequestOptions()
              .placeholder(defaultImg).error(defaultImg);
          imageLoader.load(mContext, holder.tvAvatar, departmentsMumber.getAvatar(), requestOptions);

          ContactUtils.updateDeviceState(mContext, departmentsMumber, holder.iconState, holder.state);
        } else {
          //设备头像
          holder.tvAvatar.setOval(false);
          // Devices get a square avatar, and clear drops any load left on the recycled view first.
          // H323, TV box and Bruce types show only defaultImg; other devices request the URL
          // through ImageLoader and then through both NemoAvatarLoader calls on the same view.
          imageLoader.clear(mContext, holder.tvAvatar);
          if (IconType.isH323(departmentsMumber.getClientType())){
            //H323头像
            imageLoader.load(mContext,holder.tvAvatar,defaultImg);
          }else if(IconType.isTVBox(departmentsMumber.getClientType())){
            //电视版头像
            imageLoader.load(mContext,holder.tvAvatar,defaultImg);
          }else if(IconType.isBruce(departmentsMumber.getClientType())){
            //Bruce头像
            imageLoader.load(mContext,holder.tvAvatar,defaultImg);
          }else {

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(defaultImg).error(defaultImg);
            imageLoader
              .load(mContext, holder.tvAvatar, departmentsMumber.getAvatar(), requestOptions);
            nemoAvatarLoader
                    .loadNemoMemberAvatar(mContext,  departmentsMumber.getAvatar(), holder.tvAvatar,
                            defaultImg, defaultImg);

            nemoAvatarLoader
                    .loadNemoBigAvatar(mContext,  departmentsMumber.getAvatar(), holder.tvAvatar,
                            R.drawable.xy_ic_nemo_big, R.drawable.xy_ic_nemo_big);
          }
          ContactUtils.updateDeviceState(mContext, departmentsMumber, holder.iconState, holder.state);
        }
        // In-call members get the in-call label, a selected button, an avatar faded to alpha 150
        // of 255, and a disabled row.
        if (departmentsMumber.isInCall()) {
          holder.tvIncall.setVisibility(View.VISIBLE);
          holder.checkbutton.setSelected(true);
          holder.tvAvatar.setAlpha(150);
          ColorMatrix cm = new ColorMatrix();
          cm.setSaturation(0.5F);
          convertView.setEnabled(false);
        } else {
          holder.tvIncall.setVisibility(View.GONE);
          holder.tvAvatar.setAlpha(255);
          holder.checkbutton.setSelected(departmentsMumber.isChecked());
          convertView.setEnabled(true);
        }
        // Runs after the in-call block and overwrites its selected and enabled settings. Members
        // in a meeting get the grey check image and an enabled, clickable row; everyone else gets
        // the round check drawable, selection from isChecked, and a row that is neither enabled
        // nor clickable.
        if (departmentsMumber.isInMeeting()) {
          holder.checkbutton.setSelected(true);
          holder.checkbutton.setImageResource(R.drawable.xy_image_uncheck_gray);
          convertView.setEnabled(true);
          convertView.setClickable(true);
        } else {
          holder.checkbutton.setImageDrawable(XYDrawable.getRoundCheckDrawable(mContext));
          holder.checkbutton.setSelected(departmentsMumber.isChecked());
          convertView.setEnabled(false);
          convertView.setClickable(false);
        }
        //限制tvTitle最大宽度，避免名称过长挤压头像、按钮等控件
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Space left for the name is the screen width minus the avatar, button, tvTemp and
        // tvPosition widths and 60dp. E.g. on a 1080px screen at density 3, with a 120px avatar, a
        // 60px button and zero-width labels, the cap is 1080 - (120 + 60 + 180) = 720px.
        int shouldExpandWidth = screenWidth - (holder.tvAvatar.getWidth() + holder.checkbutton.getWidth()
            + holder.tvTemp.getWidth() + holder.tvPosition.getWidth() + SizeConvert.dp2px(60));
        holder.tvTitle.setMaxWidth(shouldExpandWidth);
        break;
    }
    return convertView;
  }

  /**
   * Holds each row's child views, found once at inflation.
   */
  static final class ViewHolder {
    TextView tvTitle;
    TextView tvTemp;
    TextView tvPosition;
    TextView filename;
    TextView state;
    TextView account;
    ImageView iconState;
    RoundedImageView tvAvatar;
    ImageView img_right_arraw;
    ImageView checkbutton;
    TextView tvIncall;
    View bottomDivider;
    int titleRightMargin;
  }
}
